/*
 * Decides what leaving the current activity means: suspend it, cancel it, or just move on when no
 * activity is running, then chains the matching action as the result's next action. State comes
 * from the TaskExecutionManager singleton. A task picked in the navigation drawer sends the
 * follow-up to that task instead of the current one.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.SuspendedActivityAndTaskService;

public class ActionSuspendOrCancelActivity extends LinkedAction {

	private Task selectedTaskFromNavigationDrawer;
	private boolean isActionSelectTaskFromNavigationDrawer;
	private final ActivityTaskService activityService;
	private final FieldHistoricalService fieldHistoricalService;
	/**
	 * Field initializers run after the super constructor, so getActivity already works here.
	 */
	private final SuspendedActivityAndTaskService suspendedActivityAndTaskService = new SuspendedActivityAndTaskService(getActivity());

	public ActionSuspendOrCancelActivity(Activity activity) {
		super(activity, true);
		activityService = new ActivityTaskService(activity);
		fieldHistoricalService = new FieldHistoricalService(activity);
	}

	private boolean canSuspendActivity() {
		return activityService.canCurrentActivityExecutionBeSuspended(TaskExecutionManager.getInstance());
	}

	/**
	 * From the drawer, the cancel flag comes from whether the current activity can suspend, and
	 * the parameter is ignored; otherwise the parameter is passed on and no task is given.
	 */
	private void cancelActivity(boolean haveFieldHistorical) {

		if (isActionSelectTaskFromNavigationDrawer) {
			boolean fromSuspend = !(TaskExecutionManager.getInstance().getCurrentActivityTask().canSuspendExecution());
			getResult().setNextAction(new ActionCancelActivityTask(getActivity(), fromSuspend, true, selectedTaskFromNavigationDrawer));
		} else {
			getResult().setNextAction(new ActionCancelActivityTask(getActivity(), haveFieldHistorical, false, null));
		}
	}

	@Override
	public void doAction() {
		ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();

		// Checked in order: no running activity, then a suspendable activity that is not a
		// consultation, then cancelling with a field-historical lookup when a cancel message
		// applies and a historical exists, and otherwise a plain cancel.
		if (activityTask == null) {
			if (isActionSelectTaskFromNavigationDrawer) {
				executeSelectedTaskFromNavigationDrawer();
			} else {
				executeSameTask();
			}

		} else if (this.canSuspendActivity() && !activityTask.isConsultation()) {
			suspendActivity();
		} else if (activityTask.isShowCancelMessageOnExit() && activityHistorical != null) {
			cancelActivity(fieldHistoricalService.thereAreFieldHistoricalsForActivityHistorical(activityHistorical));
		} else {
			cancelActivity(false);
		}
	}

	/**
	 * Calls the one-argument constructor first, so the services exist before the drawer fields are
	 * set.
	 */
	public ActionSuspendOrCancelActivity(Activity activity, boolean isActionSelectTaskFromNavigationDrawer, Task task) {
		this(activity);
		this.isActionSelectTaskFromNavigationDrawer = isActionSelectTaskFromNavigationDrawer;
		this.selectedTaskFromNavigationDrawer = task;
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {
	}

	/**
	 * Stops the audio and deletes the audio file for the current historical before recording the
	 * suspension, then goes on to the drawer task or to the after-activity flow.
	 */
	private void suspendActivity() {
		Task task = TaskExecutionManager.getInstance().getCurrentTask();
		ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		new AudioPlayerAndRecorderService(getActivity()).stopServiceAndDeleteActivityTaskAudioFile(activityHistorical);
		suspendedActivityAndTaskService.addActivityAsSuspended(activityTask, TaskExecutionManager.getInstance().getCurrentTask());

		if (isActionSelectTaskFromNavigationDrawer) {
			executeSelectedTaskFromNavigationDrawer();
		} else {
			getResult().setNextAction(new ActionFlowAfterCancelSuspendOrFinalizeActivityTask(getActivity(), task, activityTask, 2));
		}
	}

	private void executeSelectedTaskFromNavigationDrawer() {
		getResult().setNextAction(new ActionSelectTask(getActivity(), selectedTaskFromNavigationDrawer, false, false));
	}

	private void executeSameTask() {
		getResult().setNextAction(new ActionExecuteTask(getActivity(), 0));
	}
}
