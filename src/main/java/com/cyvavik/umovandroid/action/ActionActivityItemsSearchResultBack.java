/*
 * Leaves the item search results screen by clearing the search text and always finishing the
 * screen. Only when the current activity task is accelerated does it also queue a step back into
 * the list hierarchy. It tries item list, group list, master group list and section list in that
 * order, with activities as the fallback.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

public class ActionActivityItemsSearchResultBack extends ActionBehavior {

	public ActionActivityItemsSearchResultBack(Activity activity) {
		super(activity, false);

		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));

	}

	@Override
	public void run() {

		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

		taskExecutionManager.setValueToFindOnItemsSearch("");

		// Set before the branch, so the screen finishes whether or not a next action is queued.
		getResult().setFinishActivity(true);

		// Example: an accelerated task that uses the item list gets ActionExecuteItemsGroup, while
		// one that uses only a section list gets ActionBackToSections.
		if (taskExecutionManager.getCurrentActivityTask().isAccelerated()) {

			if (taskExecutionManager.isUsingItemList()) {

				getResult().setNextAction(new ActionExecuteItemsGroup(getActivity()));

			} else if (taskExecutionManager.isUsingGroupList()) {

				getResult().setNextAction(new ActionExecuteMasterGroup(getActivity()));

			} else if (taskExecutionManager.isUsingMasterGroupList()) {

				getResult().setNextAction(new ActionExecuteSection(getActivity(), taskExecutionManager.getCurrentSection()));

			} else if (taskExecutionManager.isUsingSectionList()) {

				getResult().setNextAction(new ActionBackToSections(getActivity()));

			} else {
				getResult().setNextAction(new ActionBackToActivities(getActivity()));
			}

		}

	}

}
