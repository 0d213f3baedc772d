/*
 * Maps the integer password rule to a validation mode, paired with the string resource that
 * explains the rule when a password breaks it.
 */
package com.cyvavik.umovandroid.type;

import com.cyvavik.gda.R;

public enum PasswordValidation {

    /**
     * This mode stores 0 instead of an R.string id, so getValidationMessageId returns 0 for it.
     */
    LETTERS_OR_NUMBERS(0, 0),
    LETTERS_ONLY(1, R.string.change_password_must_have_letters_only),
    NUMBERS_ONLY(2, R.string.change_password_must_have_numbers_only);

    private int identifier;
    private int validationMessageId;

    PasswordValidation(int identifier, int aValidationMessageId) {
        this.identifier = identifier;
        validationMessageId = aValidationMessageId;
    }

    /**
     * Unknown codes fall back to LETTERS_OR_NUMBERS, the same result as code 0.
     */
    public static PasswordValidation parseByIdentifier(int identifier) {
        for (PasswordValidation passwordValidation : values()) {
            if (passwordValidation.getIdentifier() == identifier) {
                return passwordValidation;
            }
        }

        return LETTERS_OR_NUMBERS;
    }

    public int getIdentifier() {
        return identifier;
    }

    public int getValidationMessageId() {
        return validationMessageId;
    }
}
