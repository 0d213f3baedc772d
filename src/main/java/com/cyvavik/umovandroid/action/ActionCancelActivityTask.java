/*
 * Cancels an activity task, optionally after a confirmation message, then either goes on to a task
 * chosen from the navigation drawer or runs the post-cancel flow. The first two constructors take
 * the task from TaskExecutionManager and use its current historical. The third takes an explicit
 * task, always confirms, and looks the historical up by the current task id and the activity task
 * id. Backup and rollback save and restore the execution state around the cancel.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.ExecutionStateService;

import java.util.List;

public class ActionCancelActivityTask extends ActionBehavior {
	
	private final ActivityTask activityTask;
	private ExecutionState backupOfPreviousExecutionState;
	private final boolean showConfirmationMessage;
	/**
	 * Only the explicit-task constructor sets this; when false, the historical comes from the
	 * manager's current historical instead of a query.
	 */
	private boolean mustLoadActivityHistorical;
	private boolean isActionSelectTaskFromNavigationDrawer;
	private Task selectedTaskFromNavigationDrawer;
	private ActivityTypeService activityTypeService;
	
	public ActionCancelActivityTask(Activity activity, boolean showConfirmationMessage) {
		super(activity, true);
		activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
		this.showConfirmationMessage = showConfirmationMessage;
		activityTypeService = new ActivityTypeService(getActivity());
	}
	
	public ActionCancelActivityTask(Activity activity, boolean showConfirmationMessage, boolean isActionSelectTaskFromNavigationDrawer,
			Task selectedTaskFromNavigationDrawer) {
		this(activity, showConfirmationMessage);
		this.isActionSelectTaskFromNavigationDrawer = isActionSelectTaskFromNavigationDrawer;
		this.selectedTaskFromNavigationDrawer = selectedTaskFromNavigationDrawer;
		activityTypeService = new ActivityTypeService(getActivity());
	}

	/**
	 * Calls the action to cancel the given Activity Task. A confirmation message is always shown
	 * before cancelling, and its activity historical is loaded for the current task.
	 * 
	 * @param activity
	 *            Context
	 * @param activityTask
	 *            ActivityTask object to be canceled
	 */
	public ActionCancelActivityTask(Activity activity, ActivityTask activityTask) {
		super(activity, true);
		this.activityTask = activityTask;
		this.showConfirmationMessage = true;
		this.mustLoadActivityHistorical = true;
		activityTypeService = new ActivityTypeService(getActivity());
	}

	private void cancelActivity() {
		ActivityHistorical activityHistorical = getActivityHistorical();
		Task task = TaskExecutionManager.getInstance().getCurrentTask();
		// This is the task held by the action, the same one whose historical was found above.
		ActivityTask activityTask = this.activityTask;

		ActivityTaskService activityTaskService = new ActivityTaskService(getActivity());
		// The cancel is carried out before either follow-up path is chosen, so both paths run
		// after it.
		activityTaskService.cancelActivity(activityHistorical, activityTask, task, true);

		// The drawer path executes the selection at once as a proxy action, while the default path
		// queues the follow-up as the result's next action.
		if (isActionSelectTaskFromNavigationDrawer) {
			// The user picked a task in the NavigationDrawer list: go on to that task.
			executeProxyAction(new ActionSelectTask(getActivity(), selectedTaskFromNavigationDrawer, false, false));
		} else {
			// 2: flow after cancelling
			getResult().setNextAction(
					new ActionFlowAfterCancelSuspendOrFinalizeActivityTask(getActivity(), task, activityTask, 2));
		}
	}

	private ActivityHistorical getActivityHistorical() {
		ActivityHistorical activityHistorical = null;
		List<ActivityHistorical> activitiesHistorical;

		if (mustLoadActivityHistorical) {
			activitiesHistorical = new ActivityHistoricalService(getActivity()).retrieveByTaskAndActivityTask(
					TaskExecutionManager.getInstance().getCurrentTask().getId(), activityTask.getId()).getQueryResult();
			// Takes the first match; when the query returns nothing, the historical is null and is
			// passed on to cancelActivity as null.
			activityHistorical = (activitiesHistorical.size() > 0) ? activitiesHistorical.get(0) : null;
		} else {
			activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		}

		return activityHistorical;
	}
	
	@Override
	public void doBackupOfPreviousState() {
		// A fresh ExecutionStateService is created for each call; doRollback saves whatever this
		// stored.
		backupOfPreviousExecutionState = new ExecutionStateService(getActivity()).getExecutionState();
	}

	@Override
	public void doRollback() {
		new ExecutionStateService(getActivity()).saveExecutionState(backupOfPreviousExecutionState);		
	}

	@Override
	public void onConfirmMessageYes() {
		cancelActivity();
	}

	@Override
	public void run() {
		if (showConfirmationMessage) {
			// Passes the activity task's show-code-for-cancellation flag with the confirmation;
			// cancelActivity then runs only through onConfirmMessageYes when the user accepts.
			showConfirmMessage(getActivity().getResources().getString(R.string.confirmDelete), activityTask.isShowCodeForCancellation(), false);
		}
		else {
			cancelActivity();
		}
	}

}
