/*
 * Resets a password with an SMS verification code through AuthService and shows the response
 * message whether or not the reset succeeded.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.AuthService;

import me.zenromex.auth.client.model.AuthResponse;

public class ActionConfirmResetPasswordUsingSMS extends LinkedAction {

    private String workspace;
    private String user;
    private String verificationCode;
    private String newPassword;
    private String passwordConfirmation;

    public ActionConfirmResetPasswordUsingSMS(Activity activity, String workspace, String user, String verificationCode, String newPassword, String passwordConfirmation) {
        super(activity);

        this.workspace = workspace;
        this.user = user;
        this.verificationCode = verificationCode;
        this.newPassword = newPassword;
        this.passwordConfirmation = passwordConfirmation;
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void doAction() {

        AuthService authService = new AuthService(getActivity());
        // The response is used directly, so doAction waits for resetPassword to return before
        // deciding the result.
        AuthResponse authResponse = authService.resetPassword(this.workspace, this.user, this.verificationCode, this.newPassword, this.passwordConfirmation);

        // Success finishes the screen, while failure marks the result for undo instead of
        // finishing; both branches set the same response message.
        if (authResponse.isSuccess()) {
            getResult().setFinishActivity(true);
            getResult().setMessage(authResponse.getMessage());
        } else {
            getResult().setUndo(true);
            getResult().setMessage(authResponse.getMessage());
        }

    }

    @Override
    public void undoAction() {

    }
}
