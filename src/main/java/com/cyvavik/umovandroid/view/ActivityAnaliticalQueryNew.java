package com.cyvavik.umovandroid.view;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionActivityAnaliticalQueryOk;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * Analytical query form: period, activity (the first entry, id -1, is every activity), location,
 * people filter (when the system parameters show it: 0 own executions, 1 everyone's) and an
 * observation. OK sends the query to the server through ActionActivityAnaliticalQueryOk.
 */
public class ActivityAnaliticalQueryNew extends TTActionBarActivity {

    private static final String EXTRA_ACTIVITIES_TASK = "com.cyvavik.umovandroid.view.ActivityAnaliticalQueryNew.EXTRA_ACTIVITIES_TASK";
    private static final String EXTRA_LOCATION = "com.cyvavik.umovandroid.view.ActivityAnaliticalQueryNew.EXTRA_LOCATION";

    /**
     * Both dates start as now. The picker changes only year, month and day, so the time of day is
     * kept. For example, opening at 14:30 and picking the 3rd sends the 3rd at 14:30.
     */
    private final Calendar startDate = Calendar.getInstance();
    private final Calendar endDate = Calendar.getInstance();
    private final DateFormatter dateFormatter = new DateFormatter();

    /**
     * Dates are formatted in the device's default locale, so the text differs between devices.
     */
    private void showDate(Button button, Calendar date) {
        button.setText(dateFormatter.convertDateToStringLocalizedFormat(date.getTime(), Locale.getDefault()));
    }

    /**
     * The picker changes the given Calendar in place. The OK handler reads that same object, so a
     * picked date needs no copying back.
     */
    private void bindDateButton(int buttonId, final Calendar date) {
        final Button button = (Button) findViewById(buttonId);
        showDate(button, date);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ActivityAnaliticalQueryNew.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based like Calendar's, so month is passed on
                        // unchanged.
                        date.set(year, month, dayOfMonth);
                        showDate(button, date);
                    }
                }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_analitical_query);
        setActionBarBackButton(getString(R.string.analiticalQuery), new ActionBack(this));

        // The activities extra must be present, because getQueryResult is called on it without a
        // check. The location extra may be absent.
        DataResult<EnabledActivity> activities = (DataResult<EnabledActivity>) getIntent().getSerializableExtra(EXTRA_ACTIVITIES_TASK);
        Location location = (Location) getIntent().getSerializableExtra(EXTRA_LOCATION);
        SystemParameters systemParameters = new SystemParametersService(this).getSystemParameters();

        bindDateButton(R.id.analiticalQueryStartDate, startDate);
        bindDateButton(R.id.analiticalQueryEndDate, endDate);

        final Spinner activitySpinner = (Spinner) findViewById(R.id.analiticalQueryActivity);
        // The spinner's text for each entry is EnabledActivity.toString(). The selected object
        // itself is what gets sent.
        activitySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, activities.getQueryResult()));

        final EditText locationText = (EditText) findViewById(R.id.analiticalQueryLocation);
        // The system parameters may name the location code the query expects.
        if (!TextUtils.isEmpty(systemParameters.getAlternativeIdLocationOnlineQuery())) {
            locationText.setHint(systemParameters.getAlternativeIdLocationOnlineQuery());
        }
        // This is only a prefill, so the user may replace it with another code.
        if (location != null) {
            locationText.setText(location.getDescription());
        }

        final Spinner filterSpinner = (Spinner) findViewById(R.id.analiticalQueryFilter);
        filterSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                new String[]{getString(R.string.queryMyExecutions), getString(R.string.queryAllPeople)}));
        // A hidden spinner still has position 0 selected, so own executions are sent when the
        // filter is not shown.
        filterSpinner.setVisibility(systemParameters.isShowFilterPeopleAnaliticalQuery() ? View.VISIBLE : View.GONE);

        final EditText observationText = (EditText) findViewById(R.id.analiticalQueryObservation);

        findViewById(R.id.analiticalQueryOkButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or blank field is sent as null rather than as an empty string.
                String localeId = locationText.getText().toString().trim();
                // The observation is sent as typed, without trimming.
                new ActionActivityAnaliticalQueryOk(ActivityAnaliticalQueryNew.this, true, startDate.getTime(), endDate.getTime(),
                        (EnabledActivity) activitySpinner.getSelectedItem(), filterSpinner.getSelectedItemPosition(),
                        localeId.isEmpty() ? null : localeId, observationText.getText().toString()).execute();
            }
        });
    }
}
