/*
 * Shows the given custom fields as an alert list titled from the language key
 * task.action.viewCustomField. Tapping one opens ActivityCustomFieldDetailNew and passes the
 * tapped field as the "customField" extra.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivityCustomFieldDetailNew;

import java.util.List;

public class ActionViewCustomField extends ActionBehavior {

	private List<CustomFieldImpl> customFields;

	public ActionViewCustomField(Activity activity, List<CustomFieldImpl> customFields) {
		super(activity, false);
		this.customFields = customFields;
	}

	@Override
	protected void onSelectItemAlertList(Object selectedItem, int position) {
		Intent intent = new Intent(getActivity(), ActivityCustomFieldDetailNew.class);
		// The cast matches the element type of the list that run passes to showAlertList.
		intent.putExtra("customField", ((CustomFieldImpl) selectedItem));
		getResult().setIntent(intent);
	}

	@Override
	public void run() {
		showAlertList(customFields, LanguageService.getValue(getActivity(), "task.action.viewCustomField"), false, false);
	}

}
