/*
 * Handles going back from the item groups screen. After clearing the item search text, it either
 * reopens the master groups screen with every group, or delegates to the back-to-sections or the
 * back-to-activities action, checked in that order.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.view.ActivityMasterGroupsNew;

public class ActionActivityItemGroupsBack extends ActionBehavior {

	public ActionActivityItemGroupsBack(Activity activity) {
		super(activity, false);

		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
				
	}

	@Override
	public void run() {

		TaskExecutionManager.getInstance().setValueToFindOnItemsSearch("");

		if (TaskExecutionManager.getInstance().isUsingMasterGroupList()) {

			TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

			// The groups travel as the intent extra, wrapped in a successful DataResult with an
			// empty message, so DataResult must be serializable or parcelable for this call to
			// compile.
			DataResult dataResult = new DataResult<>(true, "", taskExecutionManager.getAllGroups());

			Intent intent = new Intent(getActivity(), ActivityMasterGroupsNew.class);

			// FLAG_ACTIVITY_CLEAR_TOP closes the screens above an existing master groups screen in
			// the task instead of stacking another copy on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			intent.putExtra("com.cyvavik.umovandroid.view.ActivityMasterGroupsNew.MASTER_GROUPS_LIST", dataResult);

			getResult().setIntent(intent);

		} else if (TaskExecutionManager.getInstance().isUsingSectionList()) {

			executeProxyAction(new ActionBackToSections(getActivity()));

		} else {
			executeProxyAction(new ActionBackToActivities(getActivity()));

		}

	}
}
