package com.cyvavik.umovandroid.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionConfirmAddNewTask;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.TaskField;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskFieldService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Confirmation of the new task for the location found: task type, start (and end) date,
 * observation and the filter fields, then ActionConfirmAddNewTask validates and goes on.
 */
public class ActivityConfirmAddNewTaskNew extends TTActionBarActivity {

    public static final String ID_EXTRA_LOCATION_DETAIL = "com.cyvavik.umovandroid.view.ActivityConfirmAddNewTaskNew.ID_EXTRA_LOCATION_DETAIL";
    public static final String ID_EXTRA_TASK_TYPES = "com.cyvavik.umovandroid.view.ActivityConfirmAddNewTaskNew.ID_EXTRA_TASK_TYPES";

    private LocationQueryResult locationQueryResult;
    private List<TaskType> taskTypes;
    private Spinner taskTypeSpinner;
    private EditText observation;
    /**
     * Only filters shown on screen get an entry here; confirm copies each input's text back into
     * its TaskField.
     */
    private final Map<TaskField, EditText> filterInputs = new HashMap<>();

    private void addFilterFields() {
        LinearLayout container = findViewById(R.id.confirmNewTaskFilters);
        // The filters of a new task are the task fields 15 to 17 shown on screen.
        if (locationQueryResult.getFilters() == null) {
            // Filters are loaded only when the intent's result carried none. They are stored on
            // the result, so the action receives them with the typed values.
            locationQueryResult.setFilters(new TaskFieldService(this).retrieveTaskFiltersWhenVisibileToShowOnView());
        }
        for (TaskField filter : locationQueryResult.getFilters()) {
            // Hidden filters get no input and keep their value untouched.
            if (filter.isShowOnView()) {
                TextView label = new TextView(this);
                label.setText(filter.getLabel());
                EditText input = new EditText(this);
                input.setText(filter.getValue());
                // A disabled input still takes part in confirm, so it writes back the text it was
                // filled with.
                input.setEnabled(filter.isEditable());
                container.addView(label);
                container.addView(input);
                filterInputs.put(filter, input);
            }
        }
    }

    /**
     * Position 0 of the spinner is "no type".
     */
    private void configureTaskTypes() {
        taskTypeSpinner = findViewById(R.id.confirmNewTaskType);
        // With no task types, the spinner and its label are hidden. Confirm then passes a null
        // type and does not require one.
        if (taskTypes.isEmpty()) {
            taskTypeSpinner.setVisibility(View.GONE);
            findViewById(R.id.confirmNewTaskTypeLabel).setVisibility(View.GONE);
            return;
        }
        List<String> descriptions = new ArrayList<>();
        // The empty entry shifts every type by one: spinner position 2 is taskTypes.get(1).
        descriptions.add("");
        for (TaskType taskType : taskTypes) {
            descriptions.add(taskType.getDescription());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, descriptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        taskTypeSpinner.setAdapter(adapter);
    }

    /**
     * The date is picked first and then the time; a start left unset means now.
     */
    private void configureDateField(final TextView dateView, final String label, final boolean startDate) {
        showDate(dateView, label, startDate ? locationQueryResult.getStartDate() : locationQueryResult.getEndDate());
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh Calendar on each click, so both pickers open at the current date and
                // time, not at the last choice.
                final Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(ActivityConfirmAddNewTaskNew.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Nothing is stored until the time is set; cancelling the time dialog
                        // leaves the previous date in place.
                        calendar.set(year, month, day);
                        // 24-hour view, opening at the current hour and minute.
                        new TimePickerDialog(ActivityConfirmAddNewTaskNew.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.MINUTE, minute);
                                // Only seconds are zeroed; milliseconds keep the value from the
                                // moment of the click.
                                calendar.set(Calendar.SECOND, 0);
                                if (startDate) {
                                    locationQueryResult.setStartDate(calendar.getTime());
                                } else {
                                    locationQueryResult.setEndDate(calendar.getTime());
                                }
                                showDate(dateView, label, calendar.getTime());
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void showDate(TextView dateView, String label, Date date) {
        // With no date only the label shows; otherwise "label: date time" in the device's short
        // format.
        dateView.setText(date == null ? label : label + ": " + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date));
    }

    private void confirm() {
        // Everything typed is copied into locationQueryResult before the action reads it.
        locationQueryResult.setObservation(observation.getText().toString());
        for (Map.Entry<TaskField, EditText> filterInput : filterInputs.entrySet()) {
            filterInput.getKey().setValue(filterInput.getValue().getText().toString());
        }
        int position = taskTypeSpinner.getSelectedItemPosition();
        // Position 0, or -1 when nothing is selected (as with the hidden spinner), gives no type;
        // position n maps to taskTypes index n - 1.
        TaskType taskType = position > 0 ? taskTypes.get(position - 1) : null;
        // With task types to choose from, one must be chosen.
        new ActionConfirmAddNewTask(this, locationQueryResult, false, taskType, !taskTypes.isEmpty()).execute();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_confirm_add_new_task_new);
        setActionBarBackButton(LanguageService.getValue(this, "listTasks.action.includeTask"), new ActionBack(this));

        // Both extras are read without a check. The location result must be present, since it is
        // dereferenced below.
        locationQueryResult = (LocationQueryResult) getIntent().getSerializableExtra(ID_EXTRA_LOCATION_DETAIL);
        taskTypes = (List<TaskType>) getIntent().getSerializableExtra(ID_EXTRA_TASK_TYPES);
        // A missing list is treated as empty, which hides the type spinner.
        if (taskTypes == null) {
            taskTypes = new ArrayList<>();
        }

        ((TextView) findViewById(R.id.confirmNewTaskLocationDescription)).setText(locationQueryResult.toString());
        ((TextView) findViewById(R.id.confirmNewTaskLocationAddress)).setText(locationQueryResult.getLocationAddress());
        ((TextView) findViewById(R.id.confirmNewTaskLocationDetails)).setText(locationQueryResult.getLocationDetails());
        observation = findViewById(R.id.confirmNewTaskObservation);
        observation.setText(locationQueryResult.getObservation());

        configureTaskTypes();
        configureDateField((TextView) findViewById(R.id.confirmNewTaskStartDate), getString(R.string.startDate), true);
        TextView endDate = findViewById(R.id.confirmNewTaskEndDate);
        // Without this parameter the end date view is hidden, and any end date carried in the
        // intent is kept as it is.
        if (new SystemParametersService(this).getSystemParameters().isShowEndDateInCreateTask()) {
            configureDateField(endDate, getString(R.string.endDate), false);
        } else {
            endDate.setVisibility(View.GONE);
        }
        addFilterFields();

        findViewById(R.id.confirmNewTaskConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
    }
}
