/*
 * Builds the intent for the login screen with flags that start a new task and clear the activities
 * above it. The intent is returned through the action result instead of being started here. Its
 * extras carry whether login must be online only, the Login object, and whether the caller came
 * from a logoff.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.DataService;
import com.cyvavik.umovandroid.view.ActivityLogin;

public class ActionGoToLogin extends LinkedAction{
	
	/**
	 * Field initialisers run after super(activity) returns, so getActivity() here sees whatever
	 * the base constructor stored.
	 */
	private final DataService dataService = new DataService(getActivity());
	private final Login login;
	/**
	 * Stays false until setCalledFromLogoff is called, and must be set before doAction to reach
	 * the extra.
	 */
	private boolean calledFromLogoff;
	
	public ActionGoToLogin(Activity activity, Login login) {
		super(activity);
		this.login = login;
	}

	@Override
	public void doAction() {
		Intent intent = new Intent(getActivity(), ActivityLogin.class);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		intent.putExtra("com.cyvavik.umovandroid.view.ActivityLogin.OnlineLoginOnly", dataService.mustLoginBeOnlineOnly());
		
		// The Login is keyed by its class name, the same key ActionGoToTour uses.
		intent.putExtra(Login.class.getName(), this.login);
		intent.putExtra("com.cyvavik.umovandroid.view.ActivityLogin.CalledFromLogoff", this.calledFromLogoff);
		getResult().setIntent(intent);
	}
	
	@Override
	public void undoAction() {
		
	}
	
	@Override
	public void saveStateForRestore() {
	}

	public void setCalledFromLogoff(boolean calledFromLogoff) {
		this.calledFromLogoff = calledFromLogoff;
	}
}
