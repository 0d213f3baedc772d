/*
 * Reacts to a returned scheduling result by chaining `ActionExecuteEcaBeforeFinalizeActivity` as
 * the next action and asking for the current screen to finish.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

public class ActionProcessCreateSchedulingResult extends LinkedAction {

    public ActionProcessCreateSchedulingResult(Activity activity) {
        super(activity);
    }

    @Override
    public void doAction() {

        ActionExecuteEcaBeforeFinalizeActivity action = new ActionExecuteEcaBeforeFinalizeActivity(this.getActivity());

        getResult().setNextAction(action);
        getResult().setFinishActivity(true);
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
