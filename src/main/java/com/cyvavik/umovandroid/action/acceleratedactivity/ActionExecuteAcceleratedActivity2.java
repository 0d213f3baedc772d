/*
 * Picks the activity whose id equals the current task's accelerated activity task id and hands it
 * to ActionExecuteAcceleratedActivity3 through executeProxyAction, together with the full activity
 * list wrapped in a DataResult. The many-activities path is routed into the same selection, so the
 * number of activities does not change the flow.
 */
package com.cyvavik.umovandroid.action.acceleratedactivity;

import android.app.Activity;

import com.cyvavik.umovandroid.action.ActionExecuteTask;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;

import java.util.List;

public class ActionExecuteAcceleratedActivity2 extends ActionExecuteTask {
    public ActionExecuteAcceleratedActivity2(Activity act, int attemps) {
        super(act, attemps);
    }

    @Override
    protected void forwardFlowWithOnlyOneActivityTask(List<ActivityTask> activitiesFromTask) {
        Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
        ActivityTask activityTask = null;
        for (ActivityTask activity: activitiesFromTask) {
            if(activity.getId() == currentTask.getAcceleratedActivityTaskId()){
                activityTask = activity;
                break;
            }
        }
        // When no activity id matches, no proxy action is run and nothing further happens here.
        if(activityTask!=null) {
            executeProxyAction(new ActionExecuteAcceleratedActivity3(getActivity(),
                    activityTask, new DataResult<>(activitiesFromTask)));
        }
    }

    @Override
    protected void generalFlowWithManyActivitiesTask(DataResult<ActivityTask> allActivitiesFromTask) {
        forwardFlowWithOnlyOneActivityTask(allActivitiesFromTask.getQueryResult());
    }
}
