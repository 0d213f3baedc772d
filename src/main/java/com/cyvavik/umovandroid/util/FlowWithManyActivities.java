package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.content.Intent;

import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.view.ActivityActivitiesNew;

public class FlowWithManyActivities {

    private Context context;

    public FlowWithManyActivities(Context context) {
        this.context = context;
    }

    public Intent generalFlowWithManyActivitiesTask(DataResult<ActivityTask> activityTaskResult) {
        // Percurso de tarefa com mais de uma atividade, sendo assim, carrega e chama a chamda a ActivityActivitiesNew
        Intent intent = new Intent(context, ActivityActivitiesNew.class);
        // If ActivityActivitiesNew is already in the task, CLEAR_TOP finishes the activities above
        // it rather than stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The receiving activity has to read the extra under this exact key.
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityActivitiesNew.activitiesList", activityTaskResult);
        return intent;
    }
}
