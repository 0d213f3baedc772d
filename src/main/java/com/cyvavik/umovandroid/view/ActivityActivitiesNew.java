package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.widget.ListView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.adapter.ActivitiesListAdapter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Activities of the current task; choosing one selects it and starts its execution, the row's
 * action cancels an incomplete one. Back returns to the tasks.
 */
public class ActivityActivitiesNew extends TTActionBarActivity {

    public static final String EXTRA_ACTIVITIES_LIST = "com.cyvavik.umovandroid.view.ActivityActivitiesNew.activitiesList";

    @SuppressWarnings("unchecked")
    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_new);
        // The current task must be set before this screen starts. Its description titles the back
        // action, so a null task throws here.
        Task task = TaskExecutionManager.getInstance().getCurrentTask();
        // The extra must be present, because getQueryResult is called on it without a check.
        DataResult<ActivityTask> activities = (DataResult<ActivityTask>) getIntent().getSerializableExtra(EXTRA_ACTIVITIES_LIST);

        ListView listView = (ListView) findViewById(R.id.listNewListView);
        listView.setAdapter(new ActivitiesListAdapter(this, activities.getQueryResult(), task));

        setBackAction(task.getDescription(), new ActionShowTasks(this, ActionShowTasks.FLOW_BACK));
    }
}
