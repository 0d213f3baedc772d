/*
 * Closes a processing dialog passed in by the caller, posting the dismiss to the UI thread so it
 * takes effect whichever thread runs doAction. Undo and state saving do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.view.ProcessingDialog;

public class ActionGPSTestCancel extends LinkedAction {

	private ProcessingDialog processingDialog;
	
	public ActionGPSTestCancel(Activity activity, ProcessingDialog processingDialog) {
		super(activity, false);
		this.processingDialog = processingDialog;
	}
	
	@Override
	public void doAction() {
		// Dialog calls belong on the main thread, hence runOnUiThread.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ActionGPSTestCancel.this.processingDialog.dismiss();
				
			}
		});
	}

	@Override
	public void undoAction() {
		// Do nothing.
	}

	@Override
	public void saveStateForRestore() {
		// Do nothing.
	}

}
