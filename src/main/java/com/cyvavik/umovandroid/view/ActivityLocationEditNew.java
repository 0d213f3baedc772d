package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionManualSync;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationDataHistorical;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationDataHistoricalService;
import com.cyvavik.umovandroid.service.LocationFieldService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates or edits a location: its fields (typed or chosen from their options) and its custom
 * fields. Saving stores the location data to be sent and synchronizes.
 */
public class ActivityLocationEditNew extends TTActionBarActivity {

    public static final String ID_EXTRA_NEW_LOCATION = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_NEW_LOCATION";
    public static final String ID_EXTRA_LOCATION = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION";
    public static final String ID_EXTRA_LOCATION_FIELDS = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_FIELDS";
    public static final String ID_EXTRA_LOCATION_CUSTOM_FIELDS = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS";
    public static final String ID_EXTRA_LOCATION_CUSTOM_FIELDS_VALUES = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS_VALUES";
    public static final String ID_EXTRA_CAN_CREATE_NEW_TASK = "com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_CAN_CREATE_NEW_TASK";

    private boolean newLocation;
    private Location location;
    private List<LocationField> locationFields;
    private List<CustomField> customFields;
    private List<CustomFieldValue> customFieldValues;
    private final Map<LocationField, View> locationFieldInputs = new HashMap<>();
    private final List<EditText> customFieldInputs = new ArrayList<>();
    private CheckBox createTask;

    private TextView addLabel(LinearLayout container, String label, boolean mandatory) {
        TextView labelView = new TextView(this);
        labelView.setText(mandatory ? label + " *" : label);
        container.addView(labelView);
        return labelView;
    }

    /**
     * Fields with options get a spinner at their selected option; the others a text input with
     * their length limit.
     */
    private void addLocationFields() {
        LinearLayout container = findViewById(R.id.locationEditFields);
        for (LocationField locationField : locationFields) {
            addLabel(container, locationField.getLabel(), locationField.isMandatory());
            View input;
            if (locationField.getValuesList() != null && !locationField.getValuesList().isEmpty()) {
                Spinner spinner = new Spinner(this);
                spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, locationField.getValuesList()));
                spinner.setSelection(Math.max(locationField.getValueSelectedIndex(), 0));
                input = spinner;
            } else {
                EditText editText = new EditText(this);
                editText.setText(locationField.getValue());
                editText.setInputType(locationField.isNumeric() ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
                if (locationField.getMaxLength() > 0) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(locationField.getMaxLength())});
                }
                input = editText;
            }
            container.addView(input);
            locationFieldInputs.put(locationField, input);
        }
    }

    /**
     * The values come in the order of the custom fields.
     */
    private void addCustomFields() {
        LinearLayout container = findViewById(R.id.locationEditCustomFields);
        for (int index = 0; index < customFields.size(); index++) {
            CustomField customField = customFields.get(index);
            addLabel(container, customField.getDescription(), customField.isMandatory());
            EditText editText = new EditText(this);
            editText.setText(customFieldValues.get(index).getExternalValue());
            editText.setEnabled(customField.isEditable());
            container.addView(editText);
            customFieldInputs.add(editText);
        }
    }

    private void readInputs() {
        for (Map.Entry<LocationField, View> entry : locationFieldInputs.entrySet()) {
            if (entry.getValue() instanceof Spinner) {
                entry.getKey().setValueSelectedIndex(((Spinner) entry.getValue()).getSelectedItemPosition());
            } else {
                entry.getKey().setValue(((EditText) entry.getValue()).getText().toString().trim());
            }
        }
        for (int index = 0; index < customFieldInputs.size(); index++) {
            String value = customFieldInputs.get(index).getText().toString().trim();
            customFieldValues.get(index).setExternalValue(value);
            customFieldValues.get(index).setInternalValue(value);
        }
    }

    /**
     * Label of the first mandatory field left empty, or null when all are filled.
     */
    private String findEmptyMandatoryField() {
        for (LocationField locationField : locationFields) {
            if (locationField.isMandatory() && TextUtils.isEmpty(locationField.getValue())) {
                return locationField.getLabel();
            }
        }
        for (int index = 0; index < customFields.size(); index++) {
            if (customFields.get(index).isMandatory() && TextUtils.isEmpty(customFieldValues.get(index).getExternalValue())) {
                return customFields.get(index).getDescription();
            }
        }
        return null;
    }

    /**
     * One object per custom field, keyed by its central id, as the location custom fields are read
     * from JSON.
     */
    private String getCustomFieldsJson() throws JSONException {
        JSONArray customFieldsJson = new JSONArray();
        for (CustomFieldValue customFieldValue : customFieldValues) {
            customFieldsJson.put(new JSONObject().put(String.valueOf(customFieldValue.getCustomFieldId()), customFieldValue.getExternalValue()));
        }
        return customFieldsJson.toString();
    }

    /**
     * A new location goes with a negative central id, which marks it as created on the device; the
     * sync sends it and returns to the task list.
     */
    private void save() {
        readInputs();
        String emptyMandatoryField = findEmptyMandatoryField();
        if (emptyMandatoryField != null) {
            MaterialDesignShowMessageService.getInstance(this).showSimpleMessage(null,
                    getString(R.string.mandatoryFieldMessage) + " " + emptyMandatoryField, null, true, null);
            return;
        }

        new LocationFieldService(this).populateLocationValuesWithFieldsValues(locationFields, location);
        if (newLocation) {
            location.setCentralId(-1);
        }

        LocationDataHistorical locationDataHistorical = new LocationDataHistorical();
        locationDataHistorical.setLocation(location);
        locationDataHistorical.setCreateTaskToNewLocation(createTask.isChecked());
        try {
            locationDataHistorical.setCustomFieldsJson(getCustomFieldsJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        locationDataHistorical.setSyncCounter(SyncCounterAndVerbasService.getInstance(this).getSyncCounter());
        new LocationDataHistoricalService(this).create(locationDataHistorical);

        new ActionManualSync(this, true).execute();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_location_edit_new);

        newLocation = getIntent().getBooleanExtra(ID_EXTRA_NEW_LOCATION, false);
        location = (Location) getIntent().getSerializableExtra(ID_EXTRA_LOCATION);
        locationFields = ((DataResult<LocationField>) getIntent().getSerializableExtra(ID_EXTRA_LOCATION_FIELDS)).getQueryResult();
        customFields = ((DataResult<CustomField>) getIntent().getSerializableExtra(ID_EXTRA_LOCATION_CUSTOM_FIELDS)).getQueryResult();
        customFieldValues = (List<CustomFieldValue>) getIntent().getSerializableExtra(ID_EXTRA_LOCATION_CUSTOM_FIELDS_VALUES);

        setActionBarBackButton(newLocation ? LanguageService.getValue(this, "listTasks.action.createNewLocal") : getString(R.string.editLocation),
                new ActionBack(this));

        addLocationFields();
        addCustomFields();

        createTask = findViewById(R.id.locationEditCreateTask);
        if (getIntent().getBooleanExtra(ID_EXTRA_CAN_CREATE_NEW_TASK, false)) {
            createTask.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.locationEditSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }
}
