/*
 * A linked action whose save, undo and run steps are all empty, so running it does nothing beyond
 * what LinkedAction itself does.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

public class ActionBindWithFacebook extends LinkedAction {

	public ActionBindWithFacebook(Activity activity) {
		super(activity, true);
	}

	@Override
	public void saveStateForRestore() { }

	@Override
	public void undoAction() { }

	@Override
	public void doAction() { }
}
