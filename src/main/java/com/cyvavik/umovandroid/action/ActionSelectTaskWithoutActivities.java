/*
 * Registers an availability constraint for the given task, while its doAction leaves the result
 * untouched.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.model.Task;

public class ActionSelectTaskWithoutActivities extends LinkedAction {


    public ActionSelectTaskWithoutActivities(Activity act, Task task) {
        super(act);
        addConstraint(new TaskAndActivityAvailabilityConstraint(task, null));
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

    @Override
    public void doAction() {

    }
}
