/*
 * Decides what comes before a task's activity list. If a mandatory side-menu activity task exists
 * and the current agent has not yet executed any activity, that task is chained first. Otherwise
 * the task is reloaded and stored with its type in TaskExecutionManager. ActionShowActivities is
 * then chained with the activity type, mode and WhatsApp flag.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.TaskTypeService;

public class ActionValidationsBeforeSelectTask extends LinkedAction {
    private final long taskId;
    private final int mode;
    private final ActivityType activityType;
    /**
     * This field initializer runs after the super constructor call and before the assignments in
     * the constructor body.
     */
    private final ActivityTaskService activityTaskService = new ActivityTaskService(getActivity());
    /**
     * Defaults to false; set it before doAction runs, because its value is copied into
     * ActionShowActivities there.
     */
    private boolean mustExecuteSendWhatsAppActivityTask;

    public ActionValidationsBeforeSelectTask(Activity activity, ActivityType activityType, int mode, long taskId) {
        super(activity);
        this.activityType = activityType;
        this.mode = mode;
        this.taskId = taskId;
    }

    /**
     * Reloads the task by id and publishes both the task and its type on the shared
     * TaskExecutionManager singleton, where later steps read them.
     */
    private void setTaskAndTaskTypeOnTaskExecutionManager() {
        TaskService taskService = new TaskService(getActivity());
        Task task = taskService.retrieveTaskWithLocal(taskId);
        TaskType taskType = new TaskTypeService(getActivity()).retrieveById(task.getTaskTypeId());
        TaskExecutionManager.getInstance().setCurrentTask(task);
        TaskExecutionManager.getInstance().setCurrentTaskType(taskType);
    }

    private void showActivitesTask() {
        // Must come first, because the next statement reads the current task that this call sets.
        setTaskAndTaskTypeOnTaskExecutionManager();
        ActionShowActivities nextAction = new ActionShowActivities(getActivity(), activityType, mode,
                TaskExecutionManager.getInstance().getCurrentTask());
        nextAction.setMustExecuteSendWhatsAppActivityTask(mustExecuteSendWhatsAppActivityTask);
        getResult().setNextAction(nextAction);
    }

    public void doAction() {
        BaseEntity activityTask = activityTaskService.retrieveMandatorySideMenuActivityTask();
        if (activityTask == null) {
            showActivitesTask();
        } else {
            AgentService agentService = new AgentService(getActivity());

            // The mandatory task only holds back the activity list until the agent has executed at
            // least one activity.
            if (agentService.currentAgentHasExecutedSomeActivity()) {
                showActivitesTask();
            } else {
                getResult().setNextAction(new ActionExecuteMandatoryAsFirstExecutionSideMenuActivityTask(getActivity(), activityTask.getId()));
            }
        }

    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

    public void setMustExecuteSendWhatsAppActivityTask(boolean mustExecuteSendWhatsAppActivityTask) {
        this.mustExecuteSendWhatsAppActivityTask = mustExecuteSendWhatsAppActivityTask;
    }
}
