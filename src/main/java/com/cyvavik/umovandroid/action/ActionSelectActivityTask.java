/*
 * Selects an activity task for the current task. run validates the selection, records the activity
 * type and task on the shared TaskExecutionManager, and then runs the after-start-activity ECA
 * event. A failed check ends in a message and a rollback. As an EcaFlowBehavior, doActionFlow runs
 * ActionExecuteActivityTask as a proxy action. doBackupOfPreviousState and doRollback save and
 * restore the manager's current activity task. A downtime constraint is added at construction.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import br.com.alrorel.umov.eca.connector.context.output.Result;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;
import com.cyvavik.umovandroid.eca.business.EcaManager;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEventAfterStartActivity;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.ValidationResult;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SuspendedActivityAndTaskService;
import com.cyvavik.umovandroid.util.AppRuntime;

import java.util.Set;

public class ActionSelectActivityTask extends ActionBehavior implements EcaFlowBehavior {
	private ActivityTypeService activityTypeService;
	/**
	 * Set only by rollBack for ask-mode failures and read by onConfirmMessageYes; it stays null
	 * otherwise.
	 */
	private ValidationResult validationResult;
	private ActivityTask activityTask;
	/**
	 * The manager's current activity task, captured by doBackupOfPreviousState and put back by
	 * doRollback.
	 */
	private ActivityTask backupOfCurrentActivityTask;
	private FeatureToggle featureToggle;

	public ActionSelectActivityTask(Activity activity, ActivityTask activityTask) {
		super(activity, true);
		addConstraint(new DowntimeConstraint(getActivity()));
		this.activityTask = activityTask;
		this.featureToggle = new FeatureToggleService().getFeatureToggle();
		this.activityTypeService = new ActivityTypeService(getContext());
	}

	public Context getContext() {
		return getActivity();
	}

	@Override
	public void run() {
		// Runs before validation, so under the material design interface a failed check never
		// takes the accelerated rollback path.
		disableActivityAcceleratedInMaterialDesignInterface();
		Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
		ActivityTaskService activityTaskService = new ActivityTaskService(getActivity());
		// Runs before and independently of validation, so the time-work reset happens even when
		// the selection is rejected.
		resetTimeWorkVariables();
		// This local shadows the field, which is assigned only inside rollBack.
		ValidationResult validationResult = activityTaskService.canExecuteActivity(activityTask, currentTask, getActivity());
		if (validationResult.getStatus()) {
			if(validateActivityWithFinisherExecutionWhenThereAreOthersActivitiesSuspendedForTheSameTask(activityTask, currentTask)){
				// Both the type and the task are set on the shared manager before the after-start
				// event is run.
				TaskExecutionManager.getInstance().setCurrentActivityType(activityTypeService.retrieveById(activityTask.getActivityTypeId()));
				TaskExecutionManager.getInstance().setCurrentActivityTask(activityTask);	
					
				new EcaManager(getActivity()).run(new EcaPlatformEventAfterStartActivity(this), getActivity());
			}else{
				String message = getActivity().getResources().getString(R.string.activityWithFinisherExecutionWhenThereAreOthersActivitiesSuspendedForTheSameTask);
				rollBack(message, validationResult);
			}
		} else {
			if(activityTask.isAccelerated()){
				String message = validationResult.getMessage();
				// Accelerated failures pass no validation result, so neither callback nor ask mode
				// applies and only a plain message is shown.
				acceleratedActivityRollBack(message);
			}else{
				String message = validationResult.getMessage();
				rollBack(message, validationResult);
			}
		}
	}

	private void disableActivityAcceleratedInMaterialDesignInterface() {
		if (featureToggle.isEnableMaterialDesignInterface())
			activityTask.setAccelerated(false);

	}

	/**
	 * Acts only when the working-journey toggle and the task's journey control are both on. It
	 * compares today's ISO date with the stored time-work date. When no date is stored, it falls
	 * back to the agent's last situation date. Any mismatch resets the runtime's time-work
	 * variables: a date from an earlier day resets them, today's date keeps them, and a null value
	 * also resets.
	 */
	private void resetTimeWorkVariables() {
		if (featureToggle.isEnableWorkingJourney() && activityTask.isTimeWorkIntervalsJourneyControl()) {
			DateFormatter dateFormatter = new DateFormatter();
			AppRuntime appRuntime = new AppRuntime(getContext());
			String todayDateISOFormat = dateFormatter.parseTodayAsISOFormat();
			String variableTimeWorkDate = appRuntime.getTimeWorkDate();

			if (TextUtils.isEmpty(variableTimeWorkDate)) {
				try {
					variableTimeWorkDate = dateFormatter.parseDateToOnlyDateISOFormat(dateFormatter.convertStringDBFormatToDate(
							new AgentService(getContext()).getCurrentAgent().getLastDateSituation(), true, false));
				} catch (Exception e) {
					// A failed parse or agent lookup is only printed; the date stays empty or
					// null, so the comparison below forces a reset.
					e.printStackTrace();
				}
			}

			if (!todayDateISOFormat.equals(variableTimeWorkDate))
				appRuntime.resetTimeWorkVariables();
				
		}
	}

	/**
	 * Chooses the dialog from the validation result. A callback result shows the message with an
	 * SMS download-send action. An ask-mode result is stored and a confirmation is asked. Anything
	 * else, including null, gets a plain message. rollbackAction follows in every case.
	 */
	private void rollBack(String message, ValidationResult validationResult) {
		if (validationResult != null && validationResult.isCallback())
			showMessage(message, new ActionDownloadSendSMSService(getActivity()));
		else if (validationResult != null && validationResult.isAskMode()) {
			this.validationResult = validationResult;
			showConfirmMessage(message);
		} else
			showMessage(message);
		rollbackAction();
	}
	
	protected void acceleratedActivityRollBack(String message) {
		rollBack(message, null);
	}

	/**
	 * Returns false only for a finisher activity (execution type 1) when the current task's
	 * suspended activity tasks are anything other than exactly this one. Suspended ids {5}:
	 * selecting 5 passes and 7 fails. Suspended {5, 7}: every selection fails. No suspended ids,
	 * or a non-finisher type, always passes.
	 */
	private boolean validateActivityWithFinisherExecutionWhenThereAreOthersActivitiesSuspendedForTheSameTask(ActivityTask activityTask, Task currentTask){
		// execution type 1 is the finisher execution
		if(activityTask.getExecutionType() == 1){
			SuspendedActivityAndTaskService suspendedActivityAndTaskService = new SuspendedActivityAndTaskService(getActivity());
			Set<Long> activityTaskIdsFromSuspendedActivitiesAndTasks = suspendedActivityAndTaskService.retrieveActivitiesTaskIdsByTask(currentTask);
			if(!activityTaskIdsFromSuspendedActivitiesAndTasks.isEmpty()){
				int numberOfSizes = activityTaskIdsFromSuspendedActivitiesAndTasks.size();
				boolean existsSizeOneSizeAndOnlySuspendedActivityTaskSelected = numberOfSizes == 1 && activityTaskIdsFromSuspendedActivitiesAndTasks.contains(activityTask.getId());  
				if(!existsSizeOneSizeAndOnlySuspendedActivityTaskSelected)
					return false;
			}
		}
		return true;
	}

	@Override
	public void onConfirmMessageYes() {
		// Does nothing unless an ask-mode rollback stored a result that carries a yes action; that
		// action runs on the current thread.
		if (validationResult != null) {
			LinkedAction askModeYesAction = validationResult.getAskModeYesAction();
			if (askModeYesAction != null)
				askModeYesAction.executeOnCurrentThread();
		}
	}

	@Override
	public void doActionFlow(Result result, boolean isRollback) {
		// The result and rollback flag are ignored; the flow always proceeds to executing the
		// activity task.
		flow();
	}

	@Override
	public void doBackupOfPreviousState() {
		this.backupOfCurrentActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
	}

	@Override
	public void doRollback() {
		TaskExecutionManager.getInstance().setCurrentActivityTask(this.backupOfCurrentActivityTask);
	}

	protected void flow() {
		runAndCheckResult(new Runnable() {
			public void run() {
				executeProxyAction(new ActionExecuteActivityTask(getActivity()));
			}
		});
	}

	@Override
	public ActionBehavior getAction() {
		return this;
	}
}
