/*
 * Asks the auth service to send a new authentication code for the login's workspace and user. On
 * the UI thread it first clears and locks the token input and shows progress. It then calls the
 * service, waits two seconds and restores the resend button. Whether the response says the code
 * goes by email decides the button label and the success message.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AuthService;

import me.zenromex.auth.client.model.LoginResponse;

public class ActionResendSMSAuthentication extends LinkedAction {

	private AuthService authService;
	private Login login;
	private EditText token;
	private Button confirmToken;
	private Button resendSMSButton;
	private ProgressBar resendSMSProgressBar;

	public ActionResendSMSAuthentication(Activity activity, Login login, Button resendSMSButton, ProgressBar resendSMSProgressBar,
			Button confirmToken, EditText token) {
		super(activity, false);
		this.confirmToken = confirmToken;
		this.token = token;
		authService = new AuthService(getActivity());
		this.login = login;
		this.resendSMSButton = resendSMSButton;
		this.resendSMSProgressBar = resendSMSProgressBar;
	}

	@Override
	public void doAction() {
		
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Any typed token is cleared and confirm is disabled; nothing in this class
				// enables confirm again.
				token.setText("");
				confirmToken.setEnabled(false);
				resendSMSButton.setText(R.string.pleaseWait);
				resendSMSButton.setEnabled(false);
				resendSMSProgressBar.setVisibility(View.VISIBLE);
			}
		});		
		
		final LoginResponse loginResponse = authService.executeSMSAuthenticationFirstStep(login.getWorkspace(), login.getUser());

		// On success the message names email or SMS according to the response; on failure the
		// service's own message text is shown.
		if (loginResponse.isSuccess()) {
			if (loginResponse.isTypeSendingEmail())
				showMessageAndRestoretUI(getActivity().getString(R.string.resendEmailRequestSuccessMessage), loginResponse);
			else
				showMessageAndRestoretUI(getActivity().getString(R.string.resendSMSRequestSuccessMessage), loginResponse);
		} else {
			showMessageAndRestoretUI(loginResponse.getMessage(), loginResponse);
		}
	}	

	private void showMessageAndRestoretUI(final String message, final LoginResponse response) {
		
		try {
			// Pauses the calling thread for 2 × 1000 = 2000 ms before the UI is restored; an
			// interruption is ignored.
			Thread.sleep(2 * 1000);
		} catch (Exception e) {
			// No log
		}
		
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// The button label follows the response type, so the "resend email" label appears
				// only when isTypeSendingEmail is true.
				if (response.isTypeSendingEmail())
					resendSMSButton.setText(R.string.resendEmail);
				else
					resendSMSButton.setText(R.string.resendSMS);
				resendSMSButton.setEnabled(true);
				resendSMSProgressBar.setVisibility(View.GONE);
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		});		
	}	
	
	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}

}
