/*
 * Returns to the activity list by chaining ActionSuspendOrCancelActivity, guarded by the
 * activity-task-blocked constraint on the current historical. saveStateForRestore snapshots the
 * execution state through the service, and undoAction writes that snapshot back, so undo depends
 * on the snapshot having been taken first.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.ActivityTaskBlockedConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.service.ExecutionStateService;

/**
 * Goes back to the activities by continuing with {@link ActionSuspendOrCancelActivity}.
 * The execution state is backed up beforehand and restored on undo.
 * 
 */
public class ActionBackToActivities extends LinkedAction {

	private ExecutionStateService executionStateService;

	private ExecutionState backupOfPreviousExecutionState;

	public ActionBackToActivities(Activity activity) {
		super(activity, true);
		addConstraint(new ActivityTaskBlockedConstraint(TaskExecutionManager.getInstance().getCurrentActivityHistorical()));
		executionStateService = new ExecutionStateService(getActivity());
	}

	@Override
	public void doAction() {
		// The follow-up runs after this action through the result's next-action link, not directly
		// from here.
		ActionSuspendOrCancelActivity suspendOrCancelActivity = new ActionSuspendOrCancelActivity(getActivity(), false, null);
		getResult().setNextAction(suspendOrCancelActivity);
	}

	@Override
	public void saveStateForRestore() {
		backupOfPreviousExecutionState = executionStateService.getExecutionState();
	}

	@Override
	public void undoAction() {
		// Writes back whatever snapshot was taken; if saveStateForRestore never ran, the field is
		// still null.
		executionStateService.saveExecutionState(backupOfPreviousExecutionState);
	}
}
