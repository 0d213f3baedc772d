/*
 * Finishes the current screen, optionally asking the JVM to run garbage collection first. It is
 * guarded by a constraint built from the current activity historical.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.ActivityTaskBlockedConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

public class ActionBack extends LinkedAction {

	private final boolean callSystemGc;

	public ActionBack(Activity activity) {
		this(activity, false);
	}
	
	public ActionBack(Activity activity, boolean callSystemGc) {
		super(activity, false);
		// The historical is read when the action is built, not when it runs.
		addConstraint(new ActivityTaskBlockedConstraint(TaskExecutionManager.getInstance().getCurrentActivityHistorical()));
		this.callSystemGc = callSystemGc;
	}

	@Override
	public void saveStateForRestore() { }

	@Override
	public void undoAction() { }

	@Override
	public void doAction() {
		if (callSystemGc) {
			System.gc();
		}
		getResult().setFinishActivity(true);
	}

}
