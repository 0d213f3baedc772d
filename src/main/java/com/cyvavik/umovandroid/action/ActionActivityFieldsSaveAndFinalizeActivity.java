/*
 * Saves the activity's fields through the inherited save flow and, on success, queues the first
 * finalization step, ActionFinalizeActivityTask1PrePhotos, passing true.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

public class ActionActivityFieldsSaveAndFinalizeActivity extends ActionActivityFieldsSave{

	public ActionActivityFieldsSaveAndFinalizeActivity(Activity activity, int actionOnInvalidFieldValue) {
		super(activity, actionOnInvalidFieldValue);		
	}

	@Override
	protected void executeSuccessfulFlowAfterSave() {
				
		getResult().setNextAction(new ActionFinalizeActivityTask1PrePhotos(getActivity(), true));
		
	}
}
