/*
 * Runs the same validations and constraints as ActionSelectTask. Whichever branch the parent
 * picks, it chains ActionExecuteTaskFromSelectedActivityTask with the chosen ActivityTask and the
 * inherited activityIndex, so the details screen intent is never produced.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;

public class ActionSelectTasksFromSelectedActivityTask extends ActionSelectTask {

    private final ActivityTask activityTask;

    public ActionSelectTasksFromSelectedActivityTask(Activity act, Task task, ActivityTask activityTask) {
        super(act, task, false);
        this.activityTask = activityTask;
    }

    private void executeTask() {
        getResult().setNextAction(new ActionExecuteTaskFromSelectedActivityTask(getActivity(), activityIndex, activityTask));
    }

    @Override
    protected void flowExecuteTask() {
        executeTask();
    }

    @Override
    protected void flowViewTaskData() {
        executeTask();
    }
}
