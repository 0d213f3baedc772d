/*
 * Handles the "execute" choice on the GPS execution alert screen. It marks the task as alerted
 * since entering the radius and always asks for the alert activity to finish. Then, only if both
 * the task and the activity record are found, it sets the current task in TaskExecutionManager and
 * queues ActionSelectTask to run that activity.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.TaskGPSStateService;
import com.cyvavik.umovandroid.service.TaskService;

public class ActionTaskGPSExecutionAlertExecute extends LinkedAction {

    private long taskId, activityId;

    public ActionTaskGPSExecutionAlertExecute(Activity activity, long taskId, long activityId) {
        super(activity);
        this.taskId = taskId;
        this.activityId = activityId;
    }

    @Override
    public void doAction() {

        TaskGPSStateService taskGPSStateService = new TaskGPSStateService(getActivity());
        taskGPSStateService.markTaskAsAlertShownSinceEnteredRadius(taskId);

        // Set before the lookups, so the alert screen finishes even when the task or activity is
        // missing and no next action is queued.
        getResult().setFinishActivity(true);

        TaskService taskService = new TaskService(getActivity());
        Task task = taskService.retrieveById(taskId);
        ActivityTaskService activityService = new ActivityTaskService(getActivity());
        ActivityTask activity = activityService.retrieveById(activityId);

        // A missing task or activity record leaves the current task unchanged and queues no next
        // action.
        if (task != null && activity != null) {

            // The task with its location is the current one on every interface (ActionSelectTask
            // sets it only on material design).
            TaskExecutionManager.getInstance().setCurrentTask(taskService.retrieveTaskWithLocal(taskId));
            // The next action is tied to the chosen activity and skips the task details screen;
            // the false argument is passed as is.
            ActionSelectTask actionSelectTask = new ActionSelectTask(getActivity(), task, false);
            actionSelectTask.setActivityToExecute(activity);
            actionSelectTask.setAllowShowTaskDetailsScreen(false);
            getResult().setNextAction(actionSelectTask);

        }
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
