/*
 * Opens the messages list screen from a menu as a linked action, guarded by a downtime constraint;
 * it saves and undoes nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.view.ActivityListMessages;

public class ActionActivityMenuMessages extends LinkedAction{
    public ActionActivityMenuMessages(Activity activity) {
	    // Delegates with finishActivity set to false.
	    this(activity, false);
    }

    public ActionActivityMenuMessages(Activity activity, boolean finishActivity) {
        super(activity, finishActivity);

        addConstraint(new DowntimeConstraint(getActivity()));
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

	@Override
	public void doAction() {
		// Starts the screen directly on the activity instead of placing an intent on the result.
		Intent intent = new Intent(this.getActivity(), ActivityListMessages.class);
		this.getActivity().startActivity(intent);
	}

}
