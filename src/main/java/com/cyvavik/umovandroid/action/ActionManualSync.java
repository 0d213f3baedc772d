/*
 * Manual variant of ActionSync that adds a downtime constraint on top of the superclass setup.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;

public class ActionManualSync extends ActionSync {

    public ActionManualSync(Activity activity, boolean activityMustBeFinishedAfterAction) {
        super(activity, activityMustBeFinishedAfterAction, 2, true);

        addConstraint(new DowntimeConstraint(getActivity()));
    }
}
