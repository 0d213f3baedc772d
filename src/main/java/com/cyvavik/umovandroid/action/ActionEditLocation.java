package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.LocationFieldService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityLocationEditNew;

import java.util.ArrayList;

/**
 * Action to call Activity for creating a new location or editing an existing
 */
public class ActionEditLocation extends ActionBehavior {

	// Controls if in create new Location action
	private boolean isCreatingNewLocation = false;

	// Controls the location data
	private Location location;

	// Controls if the create new task checkbox should be shown
	private boolean showCheckBoxToCreateTask = false;

	/**
	 * Shared by all three factories. A null location marks the create path; run() later swaps it
	 * for a location built with default values.
	 */
	private ActionEditLocation(Activity activity, Location location, boolean showCheckBoxToCreateTask) {
		super(activity, true);
		this.location = location;
		this.showCheckBoxToCreateTask = showCheckBoxToCreateTask;
	}

	/**
	 * Creates an ActionEditLocation to create a new Location
	 * 
	 * @param activity
	 * @param showCheckBoxToCreateTask
	 * @return {@link ActionEditLocation}
	 */
	public static ActionEditLocation createActionForCreateLocation(Activity activity, boolean showCheckBoxToCreateTask) {
		// A null location makes run() set isCreatingNewLocation and build a location with defaults
		// before the screen is prepared.
		return new ActionEditLocation(activity, null, showCheckBoxToCreateTask);
	}

	/**
	 * Creates an ActionEditLocation to edit a location
	 * 
	 * @param activity
	 * @param location
	 * @return {@link ActionEditLocation}
	 */
	public static ActionEditLocation createActionForEditLocationOffline(Activity activity, Location location) {
		// Offline and online editing build identical actions. The create-task checkbox is always
		// off when editing.
		return new ActionEditLocation(activity, location, false);
	}

	/**
	 * Creates an ActionEditLocation to edit a location
	 * 
	 * @param activity
	 * @param location
	 * @return {@link ActionEditLocation}
	 */
	public static ActionEditLocation createActionForEditLocationOnline(Activity activity, Location location) {
		// The checkbox is off here too, so the can-create-task extra is false on the edit path
		// whatever the system parameters say.
		return new ActionEditLocation(activity, location, false);
	}

	/**
	 * Prepares data for the location edit
	 */
	private void showEditScreen() {
		SystemParameters params = new SystemParametersService(getActivity()).getSystemParameters();
		LocationFieldService locationFieldService = new LocationFieldService(getActivity());
		CustomFieldService customFieldService = new CustomFieldService(getActivity());
		CustomFieldValueService customFieldValueService = new CustomFieldValueService(getActivity());

		DataResult<LocationField> locationFieldsDR;
		// The flag must already be set by run(). If it is not, an edit field query runs against
		// the default location.
		if (isCreatingNewLocation)
			locationFieldsDR = locationFieldService.retrieveLocationFieldsToCreateNewLocation();
		else
			locationFieldsDR = locationFieldService.retrieveLocationFieldsToEdit(location);

		DataResult<CustomField> customFieldsDR = customFieldService.retrieveLocalCustomFields();
		// Receives the creation flag so new locations get default custom-field values, while
		// edited ones keep their own values.
		ArrayList<CustomFieldValue> customFieldsValues = customFieldValueService.populateCustomFieldValuesWithDefaultValuesOrOwnValues(location, customFieldsDR.getQueryResult(), isCreatingNewLocation);

		Intent intent = new Intent(getActivity(), ActivityLocationEditNew.class);

		intent.putExtra("com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_NEW_LOCATION", isCreatingNewLocation);
		intent.putExtra("com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION", location);
		intent.putExtra("com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_FIELDS", locationFieldsDR);
		intent.putExtra("com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS", customFieldsDR);
		intent.putExtra("com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS_VALUES", customFieldsValues);
		// The checkbox needs both the factory flag and the system parameter. Either one being
		// false hides it.
		intent.putExtra("com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_CAN_CREATE_NEW_TASK", showCheckBoxToCreateTask && params.canCreateTask());

		// The intent is only stored on the result, not started here. Whoever consumes the result
		// launches the screen.
		getResult().setIntent(intent);
	}

	@Override
	public void run() {
		LocationFieldService locationFieldService = new LocationFieldService(getActivity());
		// This must run before showEditScreen(), which reads isCreatingNewLocation and location to
		// pick field queries and defaults.
		if (location == null) {
			isCreatingNewLocation = true;
			location = locationFieldService.createLocationWithDefaultValues();
		}

		showEditScreen();
	}
}
