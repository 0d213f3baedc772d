/*
 * Selects the chosen activity task and, on the normal path, proxies to
 * ActionExecuteAcceleratedActivity4. The full activity list is kept so that a rollback can fall
 * back to the general many-activities flow. In that case FlowWithManyActivities builds an Intent
 * from the list, and the Intent becomes the result's intent.
 */
package com.cyvavik.umovandroid.action.acceleratedactivity;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.ActionSelectActivityTask;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.util.FlowWithManyActivities;

public class ActionExecuteAcceleratedActivity3 extends ActionSelectActivityTask{

    /**
     * The same list ActionExecuteAcceleratedActivity2 searched, kept only for the rollback path.
     */
    final private DataResult<ActivityTask> allActivitiesFromTask;

    public ActionExecuteAcceleratedActivity3(Activity activity, ActivityTask activityTask, DataResult<ActivityTask> allActivitiesFromTask) {
        super(activity, activityTask);
        this.allActivitiesFromTask = allActivitiesFromTask;
    }

    @Override
    protected void flow() {
        ActionExecuteAcceleratedActivity4 actionExecuteAcceleratedActivity4 = new ActionExecuteAcceleratedActivity4(getActivity());
        executeProxyAction(actionExecuteAcceleratedActivity4);
    }

    @Override
    protected void acceleratedActivityRollBack(String errorMessage) {
        FlowWithManyActivities flowWithManyActivities = new FlowWithManyActivities(getActivity());
        Intent intent = flowWithManyActivities.generalFlowWithManyActivitiesTask(allActivitiesFromTask);
        getResult().setIntent(intent);
    }
}
