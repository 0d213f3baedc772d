/*
 * Opens the settings screen by setting an intent on the action result, guarded by the downtime
 * constraint; it keeps no state, so save and undo do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.view.ActivitySettings;

public class ActionShowSettings extends LinkedAction {
	
	public ActionShowSettings(Activity activity) {
		super(activity, true);
		
		addConstraint(new DowntimeConstraint(getActivity()));
	}


	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void doAction() {
		// The intent carries no extras or flags; the settings screen gets no context from this
		// action.
		Intent intent = new Intent(getActivity(), ActivitySettings.class);
		
		getResult().setIntent(intent);
	}

	@Override
	public void undoAction() {
	}

}
