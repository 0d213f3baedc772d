/*
 * Handles a device that is no longer supported. It releases local data for clearing, then shows a
 * simple message, and once the user dismisses it, an app reset is queued.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionDeprecatedDeviceFlow extends LinkedAction {

    private String message;
    private ClearDataService clearDataService;

    public ActionDeprecatedDeviceFlow(Activity activity, String message) {
        super(activity, false);
        this.message = message;
        this.clearDataService = new ClearDataService(activity);
    }

    // ------------------------------------------ METODOS DE CLASSE

    @Override
    public void doAction() {
        // Runs before the message is built, so the data is released even if the message is never
        // dismissed.
        clearDataService.releaseForClearData();
        ActionMessage actionMessage = new ActionMessage(null, message, ActionMessageType.SIMPLE, new ActionMessage.ActionMessageCallback() {
            @Override
            public void onMessageDismissed(boolean confirmed) {
                // Runs on dismissal whatever the confirmed flag holds, so any dismissal leads to
                // the reset.
                getResult().setNextAction(new ActionResetApp(getActivity()));
            }
        });
        getResult().setMessage(actionMessage);
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }
}
