package com.cyvavik.umovandroid.action.constraint;

import android.app.Activity;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SignUpSettingsService;

/**
 * Checks the email format only when the sign-up settings show the email field.
 */
public class CheckEmailValidOnSignUpConstraint implements ActionConstraint {

    private SignUpSettingsService signUpSettingsService;
    private String email;

    public CheckEmailValidOnSignUpConstraint(String email) {
        this.email = email;
    }

    private SignUpSettingsService getSignUpSettingsService(Activity currentActivity) {
        if (signUpSettingsService == null)
            signUpSettingsService = new SignUpSettingsService(currentActivity);

        return signUpSettingsService;
    }

    private boolean isEmailInvalid() {
        return !email.matches("[a-zA-Z0-9_\\.\\-]+@[a-zA-Z0-9\\-]+(\\.[a-zA-Z0-9]+)+");    }

    /**
     * Check if email is a valid email to create new user when email field should appear on registration screen.
     *
     * @param currentAction The Action to validate
     * @return {@link com.cyvavik.umovandroid.action.constraint.ActionConstraintResult#isValidated()} will be set to false if email is invalid.
     */
    @Override
    public ActionConstraintResult validate(LinkedAction currentAction) {

        SignUpSettingsService signUpSettingsService = getSignUpSettingsService(currentAction.getActivity());

        if (signUpSettingsService.getSignUpSettings().getEmail().isVisible()){
            if (isEmailInvalid()) {
                String messageKey = "newUserRegistration.invalidEmailMessage";
                return new ActionConstraintResult(false, LanguageService.getValue(currentAction.getActivity(), messageKey));
            }
        }
        return new ActionConstraintResult(true);
    }
}
