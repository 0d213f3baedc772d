/*
 * Handles picking a task from the navigation drawer. Picking the task already in progress does
 * nothing. On the activity screen it chains ActionSelectTask without the details list. Elsewhere
 * it chains ActionSuspendOrCancelActivity for the new task.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Task;

public class ActionSelectTaskFromNavigationDrawer extends LinkedAction {

    private Task task;
    private boolean isActivityScreen;


    public ActionSelectTaskFromNavigationDrawer(Activity act, Task task, boolean isActivityScreen) {
        super(act, false);
        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));
        this.task = task;
        this.isActivityScreen = isActivityScreen;
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

    @Override
    public void doAction() {
        // Tasks are compared by id, so a different Task instance with the same id still counts as
        // the current task and nothing is chained.
        if(TaskExecutionManager.getInstance().getCurrentTask().getId() == task.getId()) {
            return;
        }
        if(isActivityScreen) {
            // The two false arguments keep the activity open and rule out the details screen, so
            // this selection goes straight to the execute flow once its checks pass.
            ActionSelectTask actionSelectTask = new ActionSelectTask(getActivity(), this.task, false, false);
            getResult().setNextAction(actionSelectTask);
        } else {
            getResult().setNextAction(new ActionSuspendOrCancelActivity(getActivity(), true, this.task));
        }
    }
}
