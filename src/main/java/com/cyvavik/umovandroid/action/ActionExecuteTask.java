/*
 * Runs the current task held by TaskExecutionManager and routes the user to its activity tasks.
 * run validates the task and calls onTaskStarted. It then either calls goToActivities directly or
 * first runs a foreground sync, whose TaskSyncListener checks for cancellation before calling
 * goToActivities. goToActivities picks the next screen by flow and by whether the task runs its
 * first activity automatically. The begin-historical flag is backed up so that rollback deletes
 * only a begin historical created by this run.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.ValidationResult;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskExecutionHistoricalService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.util.FlowWithManyActivities;

import java.util.Arrays;
import java.util.List;

public class ActionExecuteTask extends ActionBehavior {

    /**
     * Values for flow, read by the switch in goToActivities; any other value matches no case, so
     * nothing happens after loading the activities.
     */
    public static final int BACK_FLOW = 0;
    public static final int FORWARD_FLOW = 1;
    private final int flow;
    /**
     * Whether the current task already had a begin historical before this run; captured in
     * doBackupOfPreviousState and read in doRollback.
     */
    private boolean backupOfHasBeginExecutionHistoricalFlag;
    private final TaskService taskService;
    private final PhoneParametersService phoneParametersService;
    private final FeatureToggleService featureToggleService;
    /**
     * Optional preset activity task; in forward flow it is opened directly unless the task runs
     * its first activity automatically.
     */
    private ActivityTask activityToExecute;

    public ActionExecuteTask(Activity activity, int flow) {
        super(activity, true);
        this.addConstraint(new DowntimeConstraint(getActivity()));
        this.flow = flow;
        this.taskService = new TaskService(activity);
        this.phoneParametersService = new PhoneParametersService(activity);
        this.featureToggleService = new FeatureToggleService();

    }

    /**
     * Clears all execution state before showing the task list; the byte argument is passed through
     * unchanged.
     */
    private void backFlowWithOnlyOneActivityTask() {
        TaskExecutionManager.clearExecution();
        executeNewAction(new ActionShowTasks(getActivity(), (byte) 0));
    }

    /**
     * Marks the result as undo and shows the validation message; the task list is queued only when
     * the message is dismissed, whether or not the user cancelled it.
     */
    private void backToTasksListWhenValidationFailed(ValidationResult validationResult) {
        getResult().setUndo(true);

        getResult().setMessage(
                new ActionMessage(null, validationResult.getMessage(), new ActionMessage.ActionMessageCallback() {
                    @Override
                    public void onMessageDismissed(boolean cancelledByUser) {
                        getResult().setNextAction(new ActionShowTasks(getActivity()));
                    }
                }));
    }

    @Override
    public void doBackupOfPreviousState() {
        // Requires a current task to be set, since it is dereferenced without a check.
        this.backupOfHasBeginExecutionHistoricalFlag = TaskExecutionManager.getInstance().getCurrentTask().
                hasBeginExecutionHistorical();
    }

    @Override
    public void doRollback() {
        Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();

        // Only a begin historical created during this run is removed; one that existed before the
        // backup is kept.
        if (!this.backupOfHasBeginExecutionHistoricalFlag) {
            rollbackCreationOfExecutionBeginHistorical(currentTask);
        }
    }

    private boolean mustSendExecutionHistoricalNow() {
        SystemParametersService systemParametersService = new SystemParametersService(getActivity());

        // A sync mode of 0 makes this true, which sends run through the foreground sync before the
        // activities.
        return systemParametersService.getSystemParameters().getSyncModeTaskBeginHistorical() == 0;
    }

    private void rollbackCreationOfExecutionBeginHistorical(Task currentTask) {
        new TaskExecutionHistoricalService(getActivity()).deleteExecutionBeginHistoricalByTask(currentTask);
        // The start date/time is blanked and the flag cleared, then persisted, so the task no
        // longer looks started.
        currentTask.setStartDateAndTime("");
        currentTask.setHasBeginExecutionHistorical(false);
        this.taskService.update(currentTask);
    }

    protected void forwardFlowWithOnlyOneActivityTask(List<ActivityTask> activitiesTasks) {
        // Opens the first element only; the list must not be empty.
        executeProxyAction(new ActionSelectActivityTask(getActivity(), activitiesTasks.get(0)));
    }

    protected void generalFlowWithManyActivitiesTask(DataResult<ActivityTask> activitiesResultSet) {

        // With the material design toggle on, the task list is reopened to show this task's
        // activity tasks; otherwise an intent from FlowWithManyActivities is set instead of a next
        // action.
        if (featureToggleService.getFeatureToggle().isEnableMaterialDesignInterface()) {
            ActionShowTasks actionShowTasks = new ActionShowTasks(getActivity());
            actionShowTasks.setShowActivitiesTasksForSelectedTask(true);
            getResult().setNextAction(actionShowTasks);
        } else {
            Intent nextIntent = new FlowWithManyActivities(getActivity()).generalFlowWithManyActivitiesTask(activitiesResultSet);
            getResult().setIntent(nextIntent);
        }

    }

    private void synchronizeAndGoToActivities(Task task) {
        // When the sync ends, TaskSyncListener.onSyncEnd checks for cancellation before
        // goToActivities; the 2 is passed as given.
        new ForegroundSyncController(getActivity(), getProcessingDialog(),
                2,
                new TaskSyncListener(this, task)).sync();
    }

    final boolean taskWasCanceled(Task task) {
        // Reloads the task after sync; an empty query result is taken to mean it was canceled.
        List<Task> taskBackFromWeb = taskService.retrieve(task).getQueryResult();

        return taskBackFromWeb.size() == 0;
    }

    protected void goToActivities(Task task) {
        DataResult<ActivityTask> activitiesResultSet = new ActivityTaskService(getActivity()).
                retrieveActivitiesFromTaskAndSetAsIncompletedIfNecessary(task, TaskExecutionManager.getInstance());

        if (activitiesResultSet.isOk()) {

            switch (this.flow) {
                case BACK_FLOW:
                    if (taskService.mustExecuteFirstActivityAutomaticallyForTask(task)) {
                        backFlowWithOnlyOneActivityTask();
                    } else {
                        generalFlowWithManyActivitiesTask(activitiesResultSet);
                    }
                    break;

                case FORWARD_FLOW:
                    if (phoneParametersService.mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings()) {
                        // Rolling back before the settings message removes a begin historical this
                        // run created, so the task is not left marked started.
                        rollbackAction();
                        getResult().setNextAction(new ActionShowAutomaticTimeZoneAndDateAndTimeMessage(getActivity()));
                    } else {
                        // Order of choice: automatic first activity, then the preset
                        // activityToExecute wrapped in a one-element list, then the general
                        // many-activities view.
                        if (taskService.mustExecuteFirstActivityAutomaticallyForTask(task)) {
                            forwardFlowWithOnlyOneActivityTask(activitiesResultSet.getQueryResult());
                        } else if (activityToExecute != null) {
                            forwardFlowWithOnlyOneActivityTask(Arrays.asList(activityToExecute));
                        } else {
                            generalFlowWithManyActivitiesTask(activitiesResultSet);
                        }
                    }
                    break;
            }

        } else {
            // A failed load shows its message and rolls back the begin historical this run
            // created.
            showMessage(activitiesResultSet.getMessage());

            rollbackAction();
        }
    }


    @Override
    public void run() {
        Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();

        // Called before the begin-historical flag is read for synchronizeFirst.
        taskService.removeExecutionBeginHistoricalFromTaskIfNeeded(currentTask);

        ValidationResult validationResult = taskService.validateTaskBeforeExecution(
                currentTask, taskService.getTasksToShowOnActivityTasks(null));

        if (validationResult.getStatus()) {

            // Computed before onTaskStarted, so it reflects the state before this start. For
            // example, with no begin historical and sync mode 0 it is true, and the sync path is
            // taken.
            boolean synchronizeFirst = !currentTask.hasBeginExecutionHistorical() && mustSendExecutionHistoricalNow();

            taskService.onTaskStarted(currentTask);

            if (synchronizeFirst) {
                synchronizeAndGoToActivities(currentTask);
            } else {
                goToActivities(currentTask);
            }

        } else {
            backToTasksListWhenValidationFailed(validationResult);
        }
    }

    /**
     * Must be set before run for the forward flow to use it.
     */
    public void setActivityToExecute(ActivityTask activityToExecute) {
        this.activityToExecute = activityToExecute;
    }
}
