/*
 * A linked action whose save, do and undo steps are all empty.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

public class ActionShowTaskGPSExecutionAlert extends LinkedAction {

	public ActionShowTaskGPSExecutionAlert(Activity activity) {
		super(activity);
	}
	
	@Override
	public void saveStateForRestore() {
	}
	
	@Override
	public void doAction() {
		
	}
	
	@Override
	public void undoAction() {
		
	}

}
