/*
 * Starts a login from an NFC tag. The intent must be an NDEF discovery, and it is accepted only on
 * a first login. Login data is built from the tag and passed on to the SMS two-step action or the
 * password action, chosen by the login settings. Every rejection sets undo; all of them except an
 * invalid intent also show a message.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.LoginSettings;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.type.LoginType;

public class ActionDoLoginWithNFC extends LinkedAction {

	private Intent nfcIntent;
	private boolean forceOnlineLogin;

	public ActionDoLoginWithNFC(Activity activity, Intent nfcIntent, boolean forceOnlineLogin) {
		super(activity);
		this.nfcIntent = nfcIntent;
		this.forceOnlineLogin = forceOnlineLogin;
	}

	private void doLoginWithSMS(Login loginData) {
		// Tags the login type as SMS-through-NFC before handing off, so step 1 keeps it rather
		// than applying its default.
		loginData.setLoginType(LoginType.USER_WORKSPACE_SMS_NFC);
		getResult().setNextAction(new ActionDoLoginWithSMSAuthenticationStep1(getActivity(), loginData));
	}

	private void doLoginWithPassword(Login loginData) {
		loginData.setLoginType(LoginType.USER_WORKSPACE_PASSWORD_NFC);
		getResult().setNextAction(new ActionDoLoginWithUserAndPasswordAuthentication(getActivity(), loginData));
	}

	private boolean isIntentValid() {
		// A null intent or any action other than NDEF_DISCOVERED is rejected.
		return nfcIntent != null && NfcAdapter.ACTION_NDEF_DISCOVERED.equals(nfcIntent.getAction());
	}

	@Override
	public void doAction() {
		final LoginService loginService = new LoginService(getActivity());
		final LoginSettings loginSettings = loginService.getLoginSettings();

		if (isIntentValid()) {
			// NFC login is refused once someone has already logged in, with a login-already-made
			// message.
			if (loginService.isFirstLogin()) {
				Login loginData = loginService.createLoginFromNFCIntent(nfcIntent);
				if (loginService.isNFCLoginValid(loginData)) {
					// The caller's force flag is copied onto the login data so the next action
					// sees it.
					loginData.setForceOnlineLogin(forceOnlineLogin);
					if (loginSettings.getTwoStepsSMSAuthenticationWhenUsingNFC()) {
						doLoginWithSMS(loginData);
					} else {
						doLoginWithPassword(loginData);
					}
				} else {
					getResult().setMessage(getActivity().getString(R.string.invalidNFCLoginData));
					getResult().setUndo(true);
				}
			} else {
				getResult().setMessage(getActivity().getString(R.string.loginAlreadyMadeMessageTitle),
						getActivity().getString(R.string.loginAlreadyMadeMessageContent));
				getResult().setUndo(true);
			}
		} else {
			// An invalid intent only undoes, showing no message.
			getResult().setUndo(true);
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}

}
