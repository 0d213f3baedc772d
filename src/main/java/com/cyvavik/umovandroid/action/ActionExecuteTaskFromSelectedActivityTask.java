/*
 * Variant of ActionExecuteTask that always opens the activity task given at construction. Both the
 * forward single-activity path and the many-activities path are redirected to
 * ActionSelectActivityTask for it. The back flow's clear-and-show-tasks branch is inherited
 * unchanged.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.List;

public class ActionExecuteTaskFromSelectedActivityTask extends ActionExecuteTask {

    private ActivityTask activityTask;

    public ActionExecuteTaskFromSelectedActivityTask(Activity activity, int flow, ActivityTask activityTask) {
        super(activity, flow);

        this.activityTask = activityTask;
    }

    private void executeActivityTask() {
        executeProxyAction(new ActionSelectActivityTask(getActivity(), activityTask));
    }

    @Override
    protected void forwardFlowWithOnlyOneActivityTask(List<ActivityTask> activitiesTasks) {
        executeActivityTask();
    }

    @Override
    protected void generalFlowWithManyActivitiesTask(DataResult<ActivityTask> activitiesResultSet) {
        executeActivityTask();
    }
}
