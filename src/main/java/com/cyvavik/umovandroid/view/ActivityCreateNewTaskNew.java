package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionActivityCreateNewTask;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.model.LocationSearchMode;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * First step of a new task: the location is searched on the server (by id or description, or by
 * all its fields) or a new location is created.
 */
public class ActivityCreateNewTaskNew extends TTActionBarActivity {

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_new_task_new);
        setActionBarBackButton(LanguageService.getValue(this, "listTasks.action.includeTask"), new ActionBack(this));

        final EditText locationDescription = findViewById(R.id.newTaskLocationDescription);
        final RadioGroup searchMode = findViewById(R.id.newTaskSearchMode);

        findViewById(R.id.newTaskSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any checked button other than all-fields, or none checked (-1), searches by id
                // or description.
                LocationSearchMode mode = searchMode.getCheckedRadioButtonId() == R.id.newTaskSearchByAllFields
                        ? LocationSearchMode.ALL_FIELDS : LocationSearchMode.ID_OR_DESCRIPTION;
                // The text is trimmed before the search; an empty string is still passed on.
                new ActionActivityCreateNewTask(ActivityCreateNewTaskNew.this, ActionActivityCreateNewTask.SEARCH_LOCATION,
                        locationDescription.getText().toString().trim(), mode).execute();
            }
        });

        View newLocation = findViewById(R.id.newTaskNewLocation);
        // Locations can be created only when the system parameters allow it; otherwise the button
        // is hidden.
        if (new SystemParametersService(this).getSystemParameters().canCreateLocation()) {
            // The action itself is the click listener. Text and mode are null because creating a
            // location involves no search.
            newLocation.setOnClickListener(new ActionActivityCreateNewTask(this, ActionActivityCreateNewTask.CREATE_NEW_LOCATION, null, null));
        } else {
            newLocation.setVisibility(View.GONE);
        }
    }
}
