/*
 * Starts cancelling the current activity task from the sections and conference screen, guarded by
 * the activity-task-blocked constraint. It checks whether the current historical has any answered
 * fields and hands the result to ActionCancelActivityTask as its confirmation flag. The user is
 * therefore asked to confirm only when answers exist.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.ActivityTaskBlockedConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.FieldHistoricalService;

public class ActionCancelActivityTaskFromSectionsAndConference extends LinkedAction {
	private FieldHistoricalService fieldHistoricalService;

	public ActionCancelActivityTaskFromSectionsAndConference(Activity activity) {
		super(activity, true);
		addConstraint(new ActivityTaskBlockedConstraint(TaskExecutionManager.getInstance().getCurrentActivityHistorical()));
		fieldHistoricalService = new FieldHistoricalService(getActivity());
	}

	@Override
	public void doAction() {
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		boolean hasAnswer = fieldHistoricalService.thereAreFieldHistoricalsForActivityHistorical(activityHistorical);

		// The navigation-drawer flag is false, so ActionCancelActivityTask ends with its default
		// post-cancel flow.
		getResult().setNextAction(new ActionCancelActivityTask(getActivity(), hasAnswer, false, null));
	}

	@Override
	public void saveStateForRestore() { }

	@Override
	public void undoAction() { }

}
