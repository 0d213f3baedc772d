/*
 * Chooses where the back step from the item list leads, based on the list mode that the task
 * execution manager reports. It clears the item search text first, then checks group list, master
 * group list and section list in that order, and falls back to the activities screen.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

public class ActionActivityItemsBack extends LinkedAction {

	public ActionActivityItemsBack(Activity activity) {
		super(activity, false);

		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));

	}

	@Override
	public void doAction() {

		TaskExecutionManager.getInstance().setValueToFindOnItemsSearch("");

		if (TaskExecutionManager.getInstance().isUsingGroupList()) {

			getResult().setNextAction(new ActionExecuteMasterGroup(getActivity()));

		} else if (TaskExecutionManager.getInstance().isUsingMasterGroupList()) {

			getResult().setNextAction(new ActionExecuteSection(getActivity(), TaskExecutionManager.getInstance().getCurrentSection()));
		} else if (TaskExecutionManager.getInstance().isUsingSectionList()) {

			getResult().setNextAction(new ActionBackToSections(getActivity()));
		} else {
			getResult().setNextAction(new ActionBackToActivities(getActivity()));
		}

	}

	/**
	 * No state is backed up, so undo restores nothing and the cleared search text stays cleared.
	 */
	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}

}
