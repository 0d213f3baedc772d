package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionEditLocation;
import com.cyvavik.umovandroid.action.ActionSelectTask;
import com.cyvavik.umovandroid.action.ActionShowGeocoordinatesOrAddressOnMap;
import com.cyvavik.umovandroid.action.ActionViewCustomField;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationFieldService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

/**
 * Data of the current task and of its location, with its custom fields, the map, the location
 * edition and (unless opened only to view) the execution of the task.
 */
public class ActivityTaskNew extends TTActionBarActivity {

    public static final String ID_EXTRA_CAN_EXECUTE_TASK = "com.cyvavik.umovandroid.view.ActivityTaskNew.canExecuteTask";
    public static final String ID_EXTRA_CUSTOM_FIELDS_FROM_LOCATION = "com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromLocation";
    public static final String ID_EXTRA_CUSTOM_FIELDS_FROM_TASK = "com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromTask";

    private Task task;

    private void addLocationFields() {
        LinearLayout container = findViewById(R.id.taskLocationFields);
        for (LocationField locationField : new LocationFieldService(this).retrieveLocationFieldsToShow(task.getLocation()).getQueryResult()) {
            if (!TextUtils.isEmpty(locationField.getValueDescription())) {
                TextView row = new TextView(this);
                row.setText(locationField.getLabel() + ": " + locationField.getValueDescription());
                container.addView(row);
            }
        }
    }

    /**
     * The button lists the fields and opens the one picked; it is hidden when there is none.
     */
    @SuppressWarnings("unchecked")
    private void configureCustomFieldsButton(int buttonId, String extraName) {
        final List<CustomFieldImpl> customFields = (List<CustomFieldImpl>) getIntent().getSerializableExtra(extraName);
        View button = findViewById(buttonId);
        if (customFields == null || customFields.isEmpty()) {
            button.setVisibility(View.GONE);
        } else {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ActionViewCustomField(ActivityTaskNew.this, customFields).execute();
                }
            });
        }
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_new);
        setActionBarBackButton(LanguageService.getValue(this, "general.data"), new ActionBack(this));

        task = TaskExecutionManager.getInstance().getCurrentTask();

        ((TextView) findViewById(R.id.taskDescription)).setText(task.getDescription());
        ((TextView) findViewById(R.id.taskDateAndHour)).setText(new TaskService(this).getFormattedExpectedStartDateAndEndDate(task));
        ((TextView) findViewById(R.id.taskObservation)).setText(task.getObservation());

        View editLocation = findViewById(R.id.taskEditLocation);
        if (task.getLocation() != null) {
            addLocationFields();
        }
        if (task.getLocation() != null && new SystemParametersService(this).getSystemParameters().canEditLocation()) {
            editLocation.setOnClickListener(ActionEditLocation.createActionForEditLocationOffline(this, task.getLocation()));
        } else {
            editLocation.setVisibility(View.GONE);
        }

        configureCustomFieldsButton(R.id.taskTaskCustomFields, ID_EXTRA_CUSTOM_FIELDS_FROM_TASK);
        configureCustomFieldsButton(R.id.taskLocationCustomFields, ID_EXTRA_CUSTOM_FIELDS_FROM_LOCATION);
        findViewById(R.id.taskMap).setOnClickListener(new ActionShowGeocoordinatesOrAddressOnMap(this, task));

        // Opened from the task list the task may be executed; the data options only show it.
        View execute = findViewById(R.id.taskExecute);
        if (getIntent().getBooleanExtra(ID_EXTRA_CAN_EXECUTE_TASK, true)) {
            execute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionSelectTask actionSelectTask = new ActionSelectTask(ActivityTaskNew.this, task, true);
                    actionSelectTask.setAllowShowTaskDetailsScreen(false);
                    actionSelectTask.execute();
                }
            });
        } else {
            execute.setVisibility(View.GONE);
        }
    }
}
