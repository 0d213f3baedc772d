/*
 * Starts a foreground sync with the number 2 and the action's processing dialog. No listener is
 * passed, so the result is not written when the sync ends. Undo and state saving do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.sync.ForegroundSyncController;

public class ActionSyncResponseMessages extends LinkedAction {

    public ActionSyncResponseMessages(Activity context, boolean showProcessingDialog) {
        super(context, showProcessingDialog);
    }

    @Override
    public void doAction() {
        new ForegroundSyncController(getActivity(), getProcessingDialog(), 2, null).sync();
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
