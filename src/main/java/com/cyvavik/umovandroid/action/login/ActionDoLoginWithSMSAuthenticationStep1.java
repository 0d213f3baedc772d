/*
 * First step of the two-phase SMS login. After checking workspace and user and loading the pinned
 * certificates, it either asks the auth service to send a code and opens the verification screen,
 * or, for a user already logged in, skips SMS. In that case it chains to a sync login when the
 * login must be online, and otherwise goes straight to the after-login action.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.sslpinning.SSLPinningService;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.view.ActivityTwoPhasesSMSAuthenticationVerificationInput;

import me.zenromex.auth.client.model.LoginResponse;

/**
 * Executes the first step of the two-phase SMS authentication login
 */
public class ActionDoLoginWithSMSAuthenticationStep1 extends LinkedAction {

	/**
	 * Login data passed in by the caller; it is sent to the verification screen as an extra.
	 */
	private Login login;

	public ActionDoLoginWithSMSAuthenticationStep1(Activity activity, Login login) {
		super(activity);
		this.login = login;
	}

	private void requestSMS() {
		AuthService authService = new AuthService(getActivity());
		// On failure, the server's message is shown and the action undoes.
		LoginResponse loginResponse = authService.executeSMSAuthenticationFirstStep(login.getWorkspace(), login.getUser());

		if (loginResponse.isSuccess()) {
			// The response's email flag controls whether the verification screen shows the
			// no-SMS-received button.
			goToNextStep(loginResponse.isTypeSendingEmail());

		} else {
			getResult().setMessage(loginResponse.getMessage());
			getResult().setUndo(true);
		}
	}

	private void goToNextStep(boolean showNoSMSReceivedButton) {
		Intent intent =  new Intent(getActivity(), ActivityTwoPhasesSMSAuthenticationVerificationInput.class);
		intent.putExtra(ActivityTwoPhasesSMSAuthenticationVerificationInput.ID_EXTRA_LOGIN_DATA, login);
        intent.putExtra(ActivityTwoPhasesSMSAuthenticationVerificationInput.ID_EXTRA_SEND_TYPE_BY_EMAIL, showNoSMSReceivedButton);
		getResult().setIntent(intent);
	}

	@Override
	public void doAction() {
		if (isWorkspaceFilled()) {
			// A certificate loading failure shows a message but does not set undo.
			if (new SSLPinningService(getActivity()).loadCertificates()) {
				LoginService loginService = new LoginService(getActivity());

				// A default applies only when the caller set no type, so an NFC login keeps
				// USER_WORKSPACE_SMS_NFC.
				if (login.getLoginType() == null) {
					login.setLoginType(LoginType.USER_WORKSPACE_SMS);
				}

				// A code is requested only on a first login or after a manual logout.
				if (loginService.isFirstLogin() || loginService.wasUserManuallyLoggedOut()) {
					requestSMS();
				} else {
					if (loginService.mustLoginBeOnline(login)) {
						getResult().setNextAction(new ActionDoLoginWithSync(getActivity(), login));

					} else {
						// False marks this as a login made without a sync.
						getResult().setNextAction(new ActionAfterLoginSuccessful(getActivity(), new AgentService(getActivity()).getCurrentAgent(), false, login.getLoginType()));
					}
				}
			} else {
				getResult().setMessage(getActivity().getString(R.string.loadCertificatesError));
			}

		} else {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.allFieldsMustBeFilled"));
			getResult().setUndo(true);
		}
	}

	private boolean isWorkspaceFilled() {
		// Despite its name, this requires both the workspace and the user to be non-empty.
		return !TextUtils.isEmpty(login.getWorkspace()) && !TextUtils.isEmpty(login.getUser());
	}

	@Override
	public void undoAction() {

	}

	@Override
	public void saveStateForRestore() {

	}

}
