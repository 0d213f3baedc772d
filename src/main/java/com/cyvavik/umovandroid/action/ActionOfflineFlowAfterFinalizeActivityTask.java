/*
 * Decides where to go after an activity task is finalized without waiting on a sync: back to the
 * task list, into the same activity again, or on to the flow after cancel, suspend or finalize.
 * The task, activity type and activity task are read from TaskExecutionManager in the constructor,
 * so this action still holds them after the clearExecution calls in doAction. The activity task's
 * execution type, or for execution type 3 the flow from the stored expressions, selects one of
 * three strategies. Pending WhatsApp data or a public link diverts the restart paths to the task
 * list, so both values can be handed to ActionShowTasks.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.WhatsAppMessageData;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.TaskService;

public class ActionOfflineFlowAfterFinalizeActivityTask extends LinkedAction {

    private final Task currentTask;
    private final ActivityType currentActivityType;
    private final ActivityTask currentActivityTask;

    private final TaskService taskService;
    private final ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService;

    private String publicLinkUrlFromTask;

    private WhatsAppMessageData whatsAppMessageData;

    public ActionOfflineFlowAfterFinalizeActivityTask(Activity activity) {
        super(activity, true);

        this.currentTask = TaskExecutionManager.getInstance().getCurrentTask();
        this.currentActivityType = TaskExecutionManager.getInstance().getCurrentActivityType();
        this.currentActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();

        this.taskService = new TaskService(getActivity());

        this.activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(getActivity());
    }

    /**
     * Flow 9 finishes the activity task, flow 8 finishes the task, and any other value keeps the
     * task.
     */
    private void defineExecutionTypeFlowAccordingExpressionFlow(ExpressionsFlow expressionsFlow) {
        switch (expressionsFlow.getFlow()) {
            case 9:
                executeFlowByFinishActivityTask();

                break;
            case 8:
                executeFlowByFinishTask();

                break;
            default:
                executeFlowByKeepTask();

                break;
        }
    }

    /**
     * If the task can no longer be retrieved, it is dropped from memory and the task list is
     * shown; otherwise the task restarts.
     */
    private void executeFlowByFinishActivityTask() {
        if (wasTaskRemoved()) {
            this.taskService.removeTaskFromMemory(this.currentTask, this.currentActivityType);

            showTasks();
        } else {
            restartTask();
        }
    }

    private void executeFlowByFinishTask() {
        this.taskService.removeTaskFromMemory(this.currentTask, this.currentActivityType);

        showTasks();
    }

    /**
     * Loop execution reruns the activity. Otherwise the task list is shown when the first activity
     * must run automatically, and if not, the task restarts.
     */
    private void executeFlowByKeepTask() {
        if (this.currentActivityTask.isLoopExecution()) {
            restartActivity();
        } else if (this.taskService.mustExecuteFirstActivityAutomaticallyForTask(this.currentTask)) {
            showTasks();
        } else {
            restartTask();
        }
    }

    private boolean mustSendWhatsAppMessage() {
        return this.whatsAppMessageData != null;
    }

    private boolean mustShowPublicLinkUrlFromTask() {
        return !TextUtils.isEmpty(this.publicLinkUrlFromTask);
    }

    /**
     * Puts back the task and activity task captured at construction, since doAction may already
     * have called clearExecution.
     */
    private void restartActivity() {
        TaskExecutionManager.getInstance().setCurrentTask(this.currentTask);
        TaskExecutionManager.getInstance().setCurrentActivityTask(this.currentActivityTask);

        if (mustSendWhatsAppMessage() || mustShowPublicLinkUrlFromTask()) {
            showTasks();
        } else {
            getResult().setNextAction(new ActionExecuteActivityTask(getActivity()));
        }
    }

    private void restartTask() {
        if (mustSendWhatsAppMessage() || mustShowPublicLinkUrlFromTask()) {
            showTasks();
        } else {
            getResult().setNextAction(new ActionFlowAfterCancelSuspendOrFinalizeActivityTask(getActivity(), this.currentTask, this.currentActivityTask, 1));
        }
    }

    private void showTasks() {
        ActionShowTasks actionShowTasks = new ActionShowTasks(getActivity(), (byte) 0);
        actionShowTasks.setWhatsAppMessageData(this.whatsAppMessageData);
        actionShowTasks.setPublicLinkUrlFromTask(this.publicLinkUrlFromTask);

        getResult().setNextAction(actionShowTasks);
    }

    /**
     * True when retrieving the task returns an empty query result.
     */
    private boolean wasTaskRemoved() {
        return this.taskService.retrieve(this.currentTask).getQueryResult().size() == 0;
    }

    @Override
    public void doAction() {
        // A task executed by validation expression skips this early clear.
        if (!this.currentActivityTask.isExecutionTypeByValidationExpression()) {
            TaskExecutionManager.clearExecution();
        }

        // Historicals waiting for a mandatory sync always send the user to the task list, whatever
        // the execution type.
        if (this.activityHistoricalReadyToBeSentService.thereAreHistoricalsWaitingForMandatorySync()) {
            showTasks();
        } else {
            // Type 2 finishes the activity task, 1 finishes the task, 3 defers to the expressions
            // flow, and 0 keeps the task. Any other value sets no next action here.
            switch (this.currentActivityTask.getExecutionType()) {
                case 2:
                    executeFlowByFinishActivityTask();

                    break;
                case 1:
                    executeFlowByFinishTask();

                    break;
                case 3:
                    defineExecutionTypeFlowAccordingExpressionFlow(TaskExecutionManager.getInstance().getExpressionsFlowForExecutionTypeByExpression());
                    // The clear comes only after the expressions flow has been read from the
                    // manager.
                    TaskExecutionManager.clearExecution();

                    break;
                case 0:
                    executeFlowByKeepTask();

                    break;
            }
        }
    }

    @Override
    public void saveStateForRestore() {}

    public void setPublicLinkUrlFromTask(String publicLinkUrlFromTask) {
        this.publicLinkUrlFromTask = publicLinkUrlFromTask;
    }

    public void setWhatsAppMessageData(WhatsAppMessageData whatsAppMessageData) {
        this.whatsAppMessageData = whatsAppMessageData;
    }

    @Override
    public void undoAction() {}
}
