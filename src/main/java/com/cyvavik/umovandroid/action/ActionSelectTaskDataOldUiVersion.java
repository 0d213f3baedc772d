/*
 * Opens the task details screen for a task id. It reloads the task with its location, makes it the
 * current task on TaskExecutionManager, then puts on the result an intent carrying the
 * canExecuteTask flag plus the location and task custom fields. Unlike ActionSelectTask, it adds
 * no constraints, runs no validations and sets no task type.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.ActivityTaskNew;

import java.io.Serializable;

public class ActionSelectTaskDataOldUiVersion extends LinkedAction {

    private final long taskId;
    private final boolean canExecuteTask;
    private final CustomFieldService customFieldService;

    public ActionSelectTaskDataOldUiVersion(Activity act, long taskId, boolean canExecuteTask) {
        super(act, true);
        this.taskId = taskId;
        this.canExecuteTask = canExecuteTask;
        customFieldService = new CustomFieldService(act);
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

    @Override
    public void doAction() {
        TaskService taskService = new TaskService(getActivity());
        Task queryTaskWithLocal = taskService.retrieveTaskWithLocal(taskId);

        // The manager is updated before the intent is placed on the result, so the current task is
        // already in place when the details screen is launched from that intent.
        TaskExecutionManager.getInstance().setCurrentTask(queryTaskWithLocal);

        Intent intentTaskDetails = new Intent(getActivity(), ActivityTaskNew.class);
        // The flag travels as an extra so the details screen receives whether execution is allowed
        // from there.
        intentTaskDetails.putExtra("com.cyvavik.umovandroid.view.ActivityTaskNew.canExecuteTask", canExecuteTask);
        intentTaskDetails.putExtra("com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromLocation", (Serializable) customFieldService.getCustomFieldsLocationWithValues(false));
        intentTaskDetails.putExtra("com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromTask", (Serializable) customFieldService.getCustomFieldsTaskWithValues());
        getResult().setIntent(intentTaskDetails);
    }
}
