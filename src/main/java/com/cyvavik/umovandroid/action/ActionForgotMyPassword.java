/*
 * Requests a password recovery for a workspace and user through the auth service and turns the
 * reply into either navigation or a message. doAction makes the call and then branches on the
 * reply's send type. An SMS reply either hands back the SMS code screen or stores the reply's
 * message and marks the result for undo. Any other type shows a dialog with the reply's message,
 * whose OK button goes back only when the reply status equals the OK code.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS;

import me.zenromex.auth.client.model.PasswordRecoverResponse;
import me.zenromex.auth.client.types.HttpStatus;
import me.zenromex.auth.client.types.PasswordResetFormType;

public class ActionForgotMyPassword extends LinkedAction{

	private String workspace;
	private String username;
	
	private AuthService authService;
	
	public ActionForgotMyPassword (Activity activity, String workspace, String username) {
		super(activity, true);
		this.workspace = workspace;
		this.username = username;
		// The service is built once per action from the same activity that runs it.
		this.authService = new AuthService(activity);
	}
	
	/**
	 * Builds the OK-button callback that runs ActionBack on the current activity; it is used only
	 * for an accepted recovery.
	 */
	private Runnable getOnClicOkBackToLoginScreen() {
		return new Runnable() {
			
			@Override
			public void run() {
				new ActionBack(getActivity()).execute();
			}
		};
	}
	
	private boolean isPasswordRecoverResponseOk(PasswordRecoverResponse response) {
		// The null checks on the response and its status come before the unboxing in intValue, so
		// a missing response or status yields false rather than throwing.
		return response != null && response.getStatus() != null && HttpStatus.OK.getStatusCode().intValue() ==  response.getStatus().intValue();
	}
	
	private void showMessageDialogWithPasswordResponse(PasswordRecoverResponse response) {
		if(response != null) {
			
			// When no callback is set, pressing OK causes no navigation from this class, and the
			// user stays on the current screen.
			Runnable onClicOk = null;
			
			if(isPasswordRecoverResponseOk(response)) {
				onClicOk = getOnClicOkBackToLoginScreen();
			}
			
			// The dialog has an empty title, and its text is taken straight from the response.
			MaterialDesignShowMessageService.getInstance(getActivity()).showSimpleMessage("", response.getMessage(), onClicOk, false, null);	
		}
	}
	
	private void showSMSVerificationCodeInputScreen(PasswordRecoverResponse response) {
		// This branch is decided by isSuccess, not by the status-code check that the dialog path
		// uses.
		if(response.isSuccess()) {
			Intent intent = new Intent(getActivity(), ActivityResetPasswordUsingSMS.class);
			
			// Workspace and user are passed as extras keyed by the target activity's qualified
			// name, so the SMS screen can read them back.
			intent.putExtra("com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS.workspace", workspace);
			intent.putExtra("com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS.user", username);
			
			// The intent is handed back through the action result rather than started here, and
			// setFinishActivity asks for the current screen to close.
			getResult().setIntent(intent);
			getResult().setFinishActivity(true);
			return;
		}
		
		// On failure the result carries the reply's message and the undo flag instead of showing a
		// dialog.
		getResult().setMessage(response.getMessage());
		getResult().setUndo(true);
	}
	
	@Override
	public void doAction() {
		
		PasswordRecoverResponse response = this.authService.forgotPassword(this.workspace, this.username);
		
		if(response.getSendType() == PasswordResetFormType.SMS) {
			showSMSVerificationCodeInputScreen(response);
		}else {
			showMessageDialogWithPasswordResponse(response);
		}
	}

	@Override
	public void undoAction() {
		// Empty
	}

	@Override
	public void saveStateForRestore() {
		// Empty
	}

}
