/*
 * Opens ActivityTaskNew to view a task's data. doAction reloads the task by the id of the one
 * passed in and makes it the current task in TaskExecutionManager. It then passes canExecuteTask
 * as false, plus the location and task custom fields with their values, as extras.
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

public class ActionViewTaskDataMD extends LinkedAction {

	private Task task;
    private final CustomFieldService customFieldService;

    public ActionViewTaskDataMD(Activity activity, Task task) {
		super(activity, true);
		this.task = task;
        customFieldService = new CustomFieldService(activity);
	}
	
	@Override
	public void doAction() {
		TaskService taskService = new TaskService(getActivity());
		// Only the id of the constructor's task is used; the field is replaced by the reloaded
		// task.
		task = taskService.retrieveTaskWithLocal(task.getId());
		TaskExecutionManager.getInstance().setCurrentTask(task);
		Intent intent = new Intent(getActivity(), ActivityTaskNew.class);
		intent.putExtra("com.cyvavik.umovandroid.view.ActivityTaskNew.canExecuteTask", false);
        // The casts let the lists go through the Serializable overload of putExtra; a returned
        // list that is not Serializable throws ClassCastException here.
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromLocation",
                (Serializable) customFieldService.getCustomFieldsLocationWithValues(false));
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromTask",
                (Serializable) customFieldService.getCustomFieldsTaskWithValues());

		getResult().setIntent(intent);
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}
}
