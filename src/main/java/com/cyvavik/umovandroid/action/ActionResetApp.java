/*
 * Sends the user back to ActivityLogin with a login created from two null arguments, and finishes
 * the current activity through the result's flags.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.view.ActivityLogin;

/**
 * Restarts the App at the login screen with an empty login.
 */
public class ActionResetApp extends LinkedAction {

	private LoginService loginService;

	public ActionResetApp(Activity activity) {
		super(activity);
		loginService = new LoginService(getActivity());
	}

	@Override
	public void doAction() {
		
		Intent intent = new Intent(getActivity(), ActivityLogin.class);
		// The login extra is keyed by Login's canonical class name, so the login screen must read
		// it under that same key.
		intent.putExtra(Login.class.getCanonicalName(), loginService.createLogin(null, null));
		// CLEAR_TOP together with NEW_TASK drops any activities that sit above an existing login
		// screen in the stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
		
		getResult().setIntent(intent);
		getResult().setFinishActivity(true);
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}

}
