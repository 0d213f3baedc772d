/*
 * Chooses between the tour and the login screen and queues the chosen action as the next action,
 * without opening any screen itself. The tour opens only when settings enable it and the runtime
 * reports it has not been done. Otherwise a login action receives this action's logoff flag.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.util.AppRuntime;

public class ActionGoToLoginOrTour extends LinkedAction{
	
	
	private final SettingsProperties settingsProperties;
	private final Login login;
	private final AppRuntime appRuntime;
	private boolean calledFromLogoff;
		
	public ActionGoToLoginOrTour(Activity activity, Login login) {
		super(activity, true);
		// Settings are read once at construction, so a later change is not seen by doAction.
		this.settingsProperties = new SettingsPropertiesService(activity).getSettingsProperties();
		this.appRuntime = new AppRuntime(getActivity());
		this.login = login;
	}

	/**
	 * For example, enabled and not done gives true, while enabled and done gives false. Disabled
	 * gives false whatever the done state.
	 */
	private boolean mustOpenTour() {
		boolean tourEnabled = this.settingsProperties.isTourEnabled();
		boolean tourDone = this.appRuntime.isTourDone();
		
		return tourEnabled && !tourDone;
	}
	
	@Override
	public void undoAction() {
		
	}
	
	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void doAction() {
		if (mustOpenTour()) {
			// The tour is flagged as not coming from inside the app, and the logoff flag is not
			// passed along this path.
			getResult().setNextAction(new ActionGoToTour(getActivity(), false, this.login));
		} else {
			ActionGoToLogin actionGoToLogin = new ActionGoToLogin(getActivity(), this.login);
			// Copies the flag so the login screen receives it, which means setCalledFromLogoff
			// must be called before doAction.
			actionGoToLogin.setCalledFromLogoff(this.calledFromLogoff);
			getResult().setNextAction(actionGoToLogin);
		}
	}

	public void setCalledFromLogoff(boolean calledFromLogoff) {
		this.calledFromLogoff = calledFromLogoff;
	}
}
