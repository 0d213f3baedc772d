package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionShowAnaliticalQuery;
import com.cyvavik.umovandroid.action.ActionShowGeocoordinatesOrAddressOnMap;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.action.ActionViewTaskDataMD;
import com.cyvavik.umovandroid.adapter.ActivitiesListAdapter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities of the current task in the La Republica interface: the list of activities, the
 * activity types they belong to, and the task's data, map and analytical query when allowed.
 */
public class ActivityActivitiesLR extends TTActionBarActivity {

    /**
     * The shared prefix keeps these keys apart from other screens' extras. Callers must build the
     * intent with these constants.
     */
    private static final String EXTRA_PREFIX = "com.cyvavik.umovandroid.view.ActivityActivitiesLR.";
    public static final String EXTRA_ACTIVITIES_LIST = EXTRA_PREFIX + "activitiesList";
    public static final String EXTRA_ACTIVITY_TYPES_LIST = EXTRA_PREFIX + "activitiesActivityTypeList";
    public static final String EXTRA_SHOW_DATA_LOCATION = EXTRA_PREFIX + "showDataLocation";
    public static final String EXTRA_SHOW_MAP_LOCATION = EXTRA_PREFIX + "showMapLocation";
    public static final String EXTRA_SHOW_ANALITICAL_QUERY = EXTRA_PREFIX + "showAnaliticalQuery";
    public static final String EXTRA_HAS_TWO_AUTOMATIC_ACTIVITIES = EXTRA_PREFIX + "activitiesHasTwoAutomaticActivity";

    private Task task;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_activities_lr);
        // The task comes from TaskExecutionManager, not the intent. It must be set before this
        // screen starts, because the adapter, the back action and the option handlers all use it.
        task = TaskExecutionManager.getInstance().getCurrentTask();
        // The activities extra must be present, because getQueryResult is called on it without a
        // check. The types extra may be absent.
        DataResult<ActivityTask> activities = (DataResult<ActivityTask>) getIntent().getSerializableExtra(EXTRA_ACTIVITIES_LIST);
        DataResult<ActivityType> activityTypes = (DataResult<ActivityType>) getIntent().getSerializableExtra(EXTRA_ACTIVITY_TYPES_LIST);

        ListView listView = (ListView) findViewById(R.id.listNewListView);
        listView.setAdapter(new ActivitiesListAdapter(this, activities.getQueryResult(), task));

        showActivityTypes(activityTypes);
        // Each option is shown only when its extra is true. An extra the caller did not put
        // defaults to false, so that option stays hidden.
        configureTaskOption(R.id.activityActivitiesLRData, EXTRA_SHOW_DATA_LOCATION, "general.data", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionViewTaskDataMD(ActivityActivitiesLR.this, task).execute();
            }
        });
        configureTaskOption(R.id.activityActivitiesLRMap, EXTRA_SHOW_MAP_LOCATION, "general.map", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionShowGeocoordinatesOrAddressOnMap(ActivityActivitiesLR.this, task).execute();
            }
        });
        configureTaskOption(R.id.activityActivitiesLRQuery, EXTRA_SHOW_ANALITICAL_QUERY, "menu.queries", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query form starts with the current task's location.
                new ActionShowAnaliticalQuery(ActivityActivitiesLR.this, task.getLocation()).execute();
            }
        });

        // More than one automatic activity: none was started, the user chooses.
        if (getIntent().getBooleanExtra(EXTRA_HAS_TWO_AUTOMATIC_ACTIVITIES, false)) {
            Toast.makeText(this, R.string.moreThanOneAutomaticActivity, Toast.LENGTH_LONG).show();
        }

        // Back returns to the tasks list, and the task description is the title.
        setBackAction(task.getDescription(), new ActionShowTasks(this, ActionShowTasks.FLOW_BACK));
    }

    private void showActivityTypes(DataResult<ActivityType> activityTypes) {
        // With a null or empty list, the types view keeps whatever visibility the layout gives it.
        if (activityTypes == null || activityTypes.getQueryResult().isEmpty()) {
            return;
        }
        List<String> descriptions = new ArrayList<String>();
        for (ActivityType activityType : activityTypes.getQueryResult()) {
            descriptions.add(activityType.getDescription());
        }
        TextView types = (TextView) findViewById(R.id.activityActivitiesLRActivityTypes);
        // Descriptions are joined in list order. For example, types "A" and "B" show as "A, B".
        types.setText(TextUtils.join(", ", descriptions));
        types.setVisibility(View.VISIBLE);
    }

    private void configureTaskOption(int viewId, String extra, String languageKey, View.OnClickListener listener) {
        Button option = (Button) findViewById(viewId);
        // GONE rather than INVISIBLE, so a hidden option takes no room in the layout.
        option.setVisibility(getIntent().getBooleanExtra(extra, false) ? View.VISIBLE : View.GONE);
        // The label comes from LanguageService by key, not from string resources.
        option.setText(LanguageService.getValue(this, languageKey));
        option.setOnClickListener(listener);
    }
}
