/*
 * Starts a side-menu activity task without a real selected task. It installs a placeholder task
 * from TaskService as the current task on the TaskExecutionManager singleton and flags that
 * execution came from the side menu. It then queues ActionSelectActivityTask for the given
 * activity task.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.service.TaskService;

public class ActionExecuteSideMenuActivityTask extends LinkedAction {

    private final ActivityTask activityTask;

    public ActionExecuteSideMenuActivityTask(Activity activity, ActivityTask activityTask) {
        super(activity);
        this.addConstraint(new DowntimeConstraint(getActivity()));
        this.activityTask = activityTask;
    }

    @Override
    public void doAction() {

        TaskExecutionManager.getInstance().setCurrentTask(
                new TaskService(getActivity()).createFakeTaskWithFakeLocation()
        );

        TaskExecutionManager.getInstance().setExecutionFromSideMenuActivityTask(true);

        getResult().setNextAction(
                new ActionSelectActivityTask(getActivity(), activityTask));

    }


    /**
     * Empty, so nothing is saved, and undoAction cannot revert the current task or the side-menu
     * flag set in doAction.
     */
    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

}
