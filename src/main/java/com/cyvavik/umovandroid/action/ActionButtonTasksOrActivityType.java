/*
 * Opens the task list for a given activity type by chaining ActionShowTasks with that type set for
 * the old UI. A downtime constraint added at construction can block it.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.model.ActivityType;

public class ActionButtonTasksOrActivityType extends LinkedAction {

	private ActivityType activityType;

	public ActionButtonTasksOrActivityType(Activity activity, ActivityType activityType) {
		super(activity, true);
		addConstraint(new DowntimeConstraint(getActivity()));
		this.activityType = activityType;
	}

	@Override
	public void doAction() {
		ActionShowTasks actionShowTasks = new ActionShowTasks(getActivity(), false);
		actionShowTasks.setActivityTypeForOldUi(activityType);
		getResult().setNextAction(actionShowTasks);
	}

	@Override
	public void saveStateForRestore() {	}

	@Override
	public void undoAction() { }

}
