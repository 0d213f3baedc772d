/*
 * Builds the tour-screen intent, with the downtime constraint registered, and returns it through
 * the action result. Its flags start the tour in a new task, clear the activities above it and
 * keep it out of history. Its extras say whether the tour was opened from inside the app and carry
 * the Login.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.view.ActivityTour;

public class ActionGoToTour extends LinkedAction {

	private final boolean tourComingFromInsideApplication;
	private final Login login;

	public ActionGoToTour(Activity activity, boolean tourComingFromInsideApplication, Login login) {
		super(activity, true);
		addConstraint(new DowntimeConstraint(getActivity()));
		this.tourComingFromInsideApplication = tourComingFromInsideApplication;
		this.login = login;
	}

	@Override
	public void doAction() {
		Intent intent = new Intent(getActivity(), ActivityTour.class);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// NO_HISTORY drops the tour from the back stack once the user leaves it, so pressing back
		// does not return to it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		
		intent.putExtra("COMING_FROM_INSIDE_APPLICATION", tourComingFromInsideApplication);
		// Uses the same class-name key that ActionGoToLogin uses for the Login extra.
		intent.putExtra(Login.class.getName(), login);
		
		getResult().setIntent(intent);
	}
	
	@Override
	public void saveStateForRestore() {}

	@Override
	public void undoAction() {}

}
