/*
 * Logs the user off through ClearDataService and asks for the activity to finish; it saves no
 * state and undoes nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.ClearDataService;

public class ActionExit extends LinkedAction {
	private ClearDataService clearDataService = new ClearDataService(getActivity());

	public ActionExit(Activity activity) {
		super(activity, false);
	}

	@Override
	public void doAction() {
		// releaseForLogoff realiza o logoff do usuário
		clearDataService.releaseForLogoff();
		// Makes checkActionResult set the finish flag that postExecution passes on.
		getResult().setFinishActivity(true);
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {
	}
}
