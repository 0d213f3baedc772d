/*
 * Saves the user's choice of search criteria and closes the dialog, but only if at least one field
 * is selected. Otherwise the dialog stays open and a message is set on the result. The whole list,
 * with both selected and unselected fields, is passed to the save.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.Dialog;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;
import com.cyvavik.umovandroid.service.SearchTaskAndLocationFieldsService;

import java.util.List;

public class ActionSaveSearchTaskAndLocationFields extends LinkedAction {

	private Dialog dialog;
	/**
	 * Field initializers run after super(activity), so the getActivity() call here sees the state
	 * set by that constructor.
	 */
	private SearchTaskAndLocationFieldsService searchTaskAndLocationFieldsService = new SearchTaskAndLocationFieldsService(getActivity());
	private List<SearchTaskAndLocationField> searchTaskAndLocationFields;

	public ActionSaveSearchTaskAndLocationFields(Activity activity,
			List<SearchTaskAndLocationField> searchTaskAndLocationFields, Dialog dialog) {
		super(activity);
		this.searchTaskAndLocationFields = searchTaskAndLocationFields;
		this.dialog = dialog;
	}

	@Override
	public void doAction() {

		if (checkAtLeastOneFieldWasSelected() ) {
			searchTaskAndLocationFieldsService.saveSelectedSearchTaskAndLocationFields(searchTaskAndLocationFields);

			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// The dismiss is posted to the UI thread.
					dialog.dismiss();
				}
			});
		} else {

			getResult().setMessage(getActivity().getString(R.string.atLeastOneCriteriaMustBeSelectedMessage));
		}

	}

	/**
	 * Stops at the first selected field. An empty list returns false, so in that case the message
	 * is shown and nothing is saved.
	 */
	private boolean checkAtLeastOneFieldWasSelected() {
		boolean result = false;

		for(SearchTaskAndLocationField field : searchTaskAndLocationFields) {
			if( field.isSelected()) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}

}
