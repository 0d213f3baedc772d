/*
 * Handles task selection from the old list UI. It always loads the task and its type into
 * TaskExecutionManager first. It then either chains the accelerated activity action or falls back
 * to ActionSelectTask.doAction. Because the constructor disables the details screen, the parent
 * always takes flowExecuteTask; flowViewTaskData is also overridden to chain ActionExecuteTask at
 * activity 1.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.acceleratedactivity.ActionExecuteAcceleratedActivity1;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.TaskTypeService;

public class ActionSelectTaskFromListOldUiVersion extends ActionSelectTask {

    /**
     * Holds the same Task object passed to the parent constructor, kept here because the parent
     * field is private.
     */
    private Task task;

    public ActionSelectTaskFromListOldUiVersion(Activity act, Task task) {
        super(act, task, false);
        this.task = task;
        setAllowShowTaskDetailsScreen(false);
    }

    private void setTaskAndTaskTypeOnTaskExecutionManager() {
        TaskService taskService = new TaskService(getActivity());
        Task taskQueryWithLocal = taskService.retrieveTaskWithLocal(this.task.getId());
        TaskType taskType = new TaskTypeService(getActivity()).retrieveById(taskQueryWithLocal.getTaskTypeId());
        TaskExecutionManager.getInstance().setCurrentTask(taskQueryWithLocal);
        TaskExecutionManager.getInstance().setCurrentTaskType(taskType);
    }

    @Override
    public void doAction() {

        setTaskAndTaskTypeOnTaskExecutionManager();

        // The accelerated branch chains its action without running the simultaneous, incomplete or
        // pending-sync checks in the parent doAction.
        if (new TaskService(getActivity()).isMustExecuteTaskAccelerated(getTask())) {
            getResult().setNextAction(new ActionExecuteAcceleratedActivity1(getActivity(), getTask(), false));
        } else {
            super.doAction();
        }
    }

    @Override
    protected void flowViewTaskData() {
        getResult().setNextAction(new ActionExecuteTask(getActivity(), 1));
    }
}
