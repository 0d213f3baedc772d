/*
 * Holds a current password and a new password in static fields, so every instance of this service
 * shares the same pair for the life of the process. It also checks a candidate password against
 * one PasswordValidation rule and turns a failure into a message resolved from the context's
 * string resources.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.ValidationResult;
import com.cyvavik.umovandroid.type.PasswordValidation;

public class ChangePasswordHistoricalService extends Service {

	/**
	 * Static, so a value set through one instance is seen through every other instance until it is
	 * set again.
	 */
	private static String currentPassword;
	private static String newPassword;

	public ChangePasswordHistoricalService(Context context){
		super(context);
	}

	public String getCurrentPassword() {
		return currentPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	/**
	 * True only after both setters have stored non-null values.
	 */
	public boolean hasHistorical(){
		return currentPassword != null && newPassword != null;
	}

	public void setCurrentPassword(String currentPassword) {
		ChangePasswordHistoricalService.currentPassword = currentPassword;
	}

	public void setNewPassword(String newPassword) {
		ChangePasswordHistoricalService.newPassword = newPassword;
	}

	/**
	 * Only LETTERS_ONLY and NUMBERS_ONLY are checked here; every other rule falls to the default
	 * branch and stays valid, and a valid result carries a null message.
	 */
	public ValidationResult validatePassword(PasswordValidation passwordValidation, String passwordToValidate) {
		boolean isValid = true;

		switch (passwordValidation) {
			case LETTERS_ONLY:
				isValid = hasLettersOnly(passwordToValidate);
				break;
			case NUMBERS_ONLY:
				// The star allows zero digits, so an empty string passes this rule, while "12a"
				// fails.
				isValid = passwordToValidate.matches("^[\\d]*$");
				break;
			default:
				break;
		}

		String validationMessage = isValid ? null : getContext().getString(passwordValidation.getValidationMessageId());
		return new ValidationResult(isValid, validationMessage);
	}

	/**
	 * Needs at least one letter and no other character, so "" gives false because no letter was
	 * seen, "abc" gives true and "ab1" gives false.
	 */
	private boolean hasLettersOnly(String textToValidate) {
		boolean hasLetters = false;
		boolean hasOtherCharacteres = false;

		for (int i = 0; i < textToValidate.length(); i++) {
			boolean isCharacterALetter = Character.isLetter(textToValidate.charAt(i));

			hasLetters = hasLetters || isCharacterALetter;
			hasOtherCharacteres = hasOtherCharacteres || !isCharacterALetter;
		}

		return hasLetters && !hasOtherCharacteres;
	}
}
