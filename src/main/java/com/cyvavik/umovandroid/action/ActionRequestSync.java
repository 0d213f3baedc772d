/*
 * Chains an ActionManualSync, but only when the current screen is a task list or the message list;
 * on any other screen it does nothing. Any exception raised while checking is ignored.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.view.ActivityListMessages;
import com.cyvavik.umovandroid.view.ActivityTasksNew;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasksMD;

public class ActionRequestSync extends LinkedAction {

	public ActionRequestSync(Activity activity) {
		super(activity, true);
	}

	@Override
	public void doAction() {
		try {
			sync();
		} catch (Exception e) {
			// Ignore exceptions
		}
	}	

	private void sync() {
		// The check uses the screen reported by ViewController, not this action's own activity.
		Activity currentActivity = ViewController.getCurrentActivity();		
		if ((currentActivity instanceof ActivityTasksNew) ||
			(currentActivity instanceof ActivityTasksMD) ||
			(currentActivity instanceof ActivityListMessages)) {
			getResult().setNextAction(new ActionManualSync(getActivity(), true));
		}
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}

}
