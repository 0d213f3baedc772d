/*
 * Starts creating a new task, either by opening the location editor or by searching locations on
 * the server. For a search, the query is stored through the query service before a foreground sync
 * with the code 20 is started, with this action as its listener. When the sync ends successfully,
 * onSyncEnd reads the stored results. A single result goes straight to confirming the new task.
 * Any other count is shown as a list of options, and each option confirms the task for its own
 * location.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;
import com.cyvavik.umovandroid.model.LocationQueryForNewTask;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.LocationSearchMode;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationQueryForNewTaskService;
import com.cyvavik.umovandroid.service.LocationQueryResultService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class ActionActivityCreateNewTask extends LinkedAction implements SyncListener {

	/**
	 * Value of locationOrigin that asks for a location search using the description and search
	 * mode.
	 */
	public static final int SEARCH_LOCATION = 1;
	/**
	 * Value of locationOrigin that opens the location editor to create a location.
	 */
	public static final int CREATE_NEW_LOCATION = 2;

	private int locationOrigin = 0;
	private String locationDescription;
	private LocationSearchMode locationSearchMode;

	/**
	 * The description and search mode are kept only for a search. For any other origin they stay
	 * null.
	 */
	public ActionActivityCreateNewTask(Activity activity, int locationOrigin, String localDescription, LocationSearchMode locationSearchMode) {
		super(activity, true);
		this.locationOrigin = locationOrigin;
		if (locationOrigin == SEARCH_LOCATION) {
			this.locationDescription = localDescription;
			this.locationSearchMode = locationSearchMode;
		}
	}

	/**
	 * Each result becomes an option with the new-task icon, its description and address. Choosing
	 * it confirms adding a task for that location.
	 */
	private SimpleOptionAdapter getSimpleOptionAdapter(List<LocationQueryResult> locationQueryResults) {
		List<SimpleOptionModel> simpleOptions = new ArrayList<SimpleOptionModel>();
		for (LocationQueryResult locationQueryResult : locationQueryResults) {
			SimpleOptionModel model = new SimpleOptionModel();
			model.setResourceImageId(R.drawable.new_task);
			model.setDescription(locationQueryResult.getDescription());
			model.setDetails(locationQueryResult.getLocationAddress());
			model.setAction(new ActionConfirmAddNewTask(getActivity(), locationQueryResult, true, null, false));
			simpleOptions.add(model);
		}
		SimpleOptionAdapter adapter = new SimpleOptionAdapter(getActivity(), simpleOptions);
		return adapter;
	}

	/**
	 * Returns false and sets a localized message when the description is null or empty.
	 */
	private boolean validateEmptyValue() {
		boolean result = true;
		if (TextUtils.isEmpty(locationDescription)) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.locationSearchEmptyDescription"));
			result = false;
		}
		return result;
	}

	@Override
	public void doAction() {
		// Any origin other than CREATE_NEW_LOCATION, including the default 0, takes the search
		// path. There a null description fails validation and only shows the message.
		if (locationOrigin == CREATE_NEW_LOCATION) {
			getResult().setNextAction(ActionEditLocation.createActionForCreateLocation(getActivity(), false));
		} else if (validateEmptyValue()) {
			LocationQueryForNewTask search = new LocationQueryForNewTask();
			if (locationDescription != null) {
				search.setSearchMode(locationSearchMode);
				search.setLocalDescription(locationDescription);
				new LocationQueryForNewTaskService().setLocationQueryForNewTask(search);
				new ForegroundSyncController(getActivity(), getProcessingDialog(), 20, this).sync();
			}
		}
	}

	@Override
	public void onSyncEnd(boolean complete, SyncResult result, boolean allowPartialRunning) {
		if (complete && result.isStatusOk()) {
			LocationQueryResultService locationQueryResultService = new LocationQueryResultService();
			List<LocationQueryResult> results = locationQueryResultService.retrieveLocationQueryResults();
			// Exactly one result skips the option list. Zero or several results go to the list, so
			// zero results gives an empty list.
			if (results.size() == 1) {
				getResult().setNextAction(new ActionConfirmAddNewTask(getActivity(), results.get(0), true, null, false));
			} else {
				getResult().setSimpleOptionAdapter(getSimpleOptionAdapter(results), LanguageService.getValue(getActivity(), "menu.locals"), true);
			}
		}
	}

	@Override
	public void onSyncBegin() {
		
	}

	@Override
	public ActionBehavior getActionBehavior() {
		return null;
	}

	@Override
	public void undoAction() {
		
	}

	@Override
	public void saveStateForRestore() {
		
	}

	@Override
	public String getDataOnlineQuery() {
		return null;
	}
}
