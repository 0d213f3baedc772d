package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionSendNewTaskConfirmation;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent checks the activities the new task must have; confirming sends the new task.
 */
public class ActivityNewTaskActivitiesNew extends TTActionBarActivity {

    public static final String ID_EXTRA_ACTIVITIES = "com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_ACTIVITIES";
    public static final String ID_EXTRA_LOCATION = "com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_LOCATION";
    public static final String ID_EXTRA_TASK_TYPES = "com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_TASK_TYPES";

    @Override
    @SuppressWarnings("unchecked")
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_task_activities_new);
        setActionBarBackButton(LanguageService.getValue(this, "listTasks.action.includeTask"), new ActionBack(this));

        final List<EnabledActivity> activities = ((DataResult<EnabledActivity>) getIntent().getSerializableExtra(ID_EXTRA_ACTIVITIES)).getQueryResult();
        final LocationQueryResult locationQueryResult = (LocationQueryResult) getIntent().getSerializableExtra(ID_EXTRA_LOCATION);
        final TaskType taskType = (TaskType) getIntent().getSerializableExtra(ID_EXTRA_TASK_TYPES);

        final ListView activitiesList = findViewById(R.id.newTaskActivitiesList);
        activitiesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, activities));

        findViewById(R.id.newTaskActivitiesConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection is refused by the action with its own message.
                List<EnabledActivity> selected = new ArrayList<>();
                SparseBooleanArray checked = activitiesList.getCheckedItemPositions();
                for (int position = 0; position < activities.size(); position++) {
                    if (checked.get(position)) {
                        selected.add(activities.get(position));
                    }
                }
                new ActionSendNewTaskConfirmation(ActivityNewTaskActivitiesNew.this, locationQueryResult, selected, taskType).execute();
            }
        });
    }
}
