package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.LanguageService;

/**
 * Fails when the password and its confirmation differ, despite the class name.
 */
public class CheckPasswordAndPasswordConfirmationIsDifferentOnSignUpConstraint implements ActionConstraint {

    private String password;
    private String passwordConfirmation;

    public CheckPasswordAndPasswordConfirmationIsDifferentOnSignUpConstraint(String password, String passwordConfirmation) {
        this.password = password;
        this.passwordConfirmation = passwordConfirmation;
    }

    /**
     * Check if password is equals to passwordConfirmation.
     * For instance, if you are typing P4ssw0rd for password and P@ssword for passwordConfirmation, this constraint
     * will set {@link com.cyvavik.umovandroid.action.constraint.ActionConstraintResult#isValidated()} to false.
     *
     * @param currentAction The Action to validate
     * @return {@link com.cyvavik.umovandroid.action.constraint.ActionConstraintResult#isValidated()} will be set to false if password are different.
     */
    @Override
    public ActionConstraintResult validate(LinkedAction currentAction) {
        // The comparison is case-sensitive; a null password throws, while a null confirmation only
        // fails the check.
        if (password.equals(passwordConfirmation)) {
            return new ActionConstraintResult(true);
        } else {

            String messageKey = "newUserRegistration.invalidPasswordConfirmationMessage";
            return new ActionConstraintResult(false, LanguageService.getValue(currentAction.getActivity(), messageKey));
        }
    }
}
