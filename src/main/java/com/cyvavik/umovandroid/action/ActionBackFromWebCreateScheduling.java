/*
 * Asks the user to confirm leaving the web scheduling screen. doAction only posts a confirmation
 * message with this action as its callback; navigation back to the sections happens in
 * onMessageDismissed, and only when the user accepts.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionBackFromWebCreateScheduling extends LinkedAction implements ActionMessage.ActionMessageCallback {

    public ActionBackFromWebCreateScheduling(final Activity activity) {
        super(activity);
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

    @Override
    public void doAction() {
        getResult().setMessage(new ActionMessage(null, getActivity().getResources().getString(R.string.exitFromWebCreateScheduling),
                ActionMessageType.CONFIRMATION, this));
    }

    @Override
    public void onMessageDismissed(final boolean flagValueParameter) {
        // A false value means the user declined, so no navigation occurs.
        if (flagValueParameter) {
            new SectionService(getActivity()).gotSectionsAndConferenceOnStructuralFunctionErrorOrBack(getActivity());
        }
    }
}
