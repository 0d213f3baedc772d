/*
 * Menu action guarded by a downtime constraint that hands control to an analytical query action,
 * chained as the next action, and is built with finishActivity true.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;

public class ActionActivityMenuQueries extends LinkedAction {

    public ActionActivityMenuQueries(Activity activity) {
        super(activity, true);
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
        getResult().setNextAction(new ActionShowAnaliticalQuery(getActivity()));
    }

}
