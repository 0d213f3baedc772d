/*
 * Second step of the SMS login: sends workspace, user and the typed code to the auth service, and
 * passes the response, success or failure, to ActionDoLoginWithAuthResponse, which handles it. The
 * current activity is always set to finish.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AuthService;

import me.zenromex.auth.client.model.LoginResponse;

public class ActionDoLoginWithSMSAuthenticationStep2 extends LinkedAction {

	private String smsVerificationCode;
	private Login login;

	public ActionDoLoginWithSMSAuthenticationStep2(Activity activity, String smsVerificationCode, Login login) {
		super(activity);
		this.smsVerificationCode = smsVerificationCode;
		this.login = login;
	}

	@Override
	public void doAction() {
		AuthService authService = new AuthService(getActivity());
		LoginResponse loginResponse = authService.executeSMSAuthenticationSecondStep(login.getWorkspace(), login.getUser(),
				smsVerificationCode);

		getResult().setNextAction(new ActionDoLoginWithAuthResponse(getActivity(), login, loginResponse));
		getResult().setFinishActivity(true);
	}

	@Override
	public void undoAction() {

	}

	@Override
	public void saveStateForRestore() {

	}

}
