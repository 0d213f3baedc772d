/*
 * Starts an accelerated task flow: a task-selection action that never shows the task details
 * screen. In place of the normal execution flow, it sets ActionExecuteAcceleratedActivity2, with 1
 * as its attemps argument, as the result's next action.
 */
package com.cyvavik.umovandroid.action.acceleratedactivity;

import android.app.Activity;

import com.cyvavik.umovandroid.action.ActionSelectTask;
import com.cyvavik.umovandroid.model.Task;

public class ActionExecuteAcceleratedActivity1 extends ActionSelectTask {
    public ActionExecuteAcceleratedActivity1(Activity act, Task task, boolean saveOnTaskExecutionManager) {
        super(act, task, saveOnTaskExecutionManager);
    }

    @Override
    protected boolean mustShowTaskDetailsScreen() {
        return false;
    }

    @Override
    protected void flowExecuteTask() {
        ActionExecuteAcceleratedActivity2 actionExecuteEventActivityTask = new ActionExecuteAcceleratedActivity2(getActivity(), 1);
        getResult().setNextAction(actionExecuteEventActivityTask);
    }
}
