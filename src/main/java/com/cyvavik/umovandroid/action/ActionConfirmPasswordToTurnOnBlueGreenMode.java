/*
 * Prompts for a password to toggle BlueGreen mode, choosing the prompt text from the current mode
 * stored in AppRuntime. When the cancelable dialog is dismissed, the mode is set to the opposite
 * of the value read before the prompt. If the current screen is the login screen, its indicator is
 * then shown or hidden on the UI thread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.ActivityLogin;

public class ActionConfirmPasswordToTurnOnBlueGreenMode extends LinkedAction {

    private AppRuntime appRuntime;

    public ActionConfirmPasswordToTurnOnBlueGreenMode(Activity activity) {
        super(activity);

        this.appRuntime = new AppRuntime(getActivity());
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void doAction() {
        // Captured once as final, so the callback flips the state seen when the prompt was built
        // rather than a value read later.
        final boolean blueGreenModeOn = this.appRuntime.isBlueGreenModeOn();

        String message = blueGreenModeOn ? "Digite a senha para desativar o modo BlueGreen" : "Digite a senha para ativar o modo BlueGreen";

        ActionMessage actionMessage = new ActionMessage(null, message, ActionMessageType.SIMPLE, new ActionMessage.ActionMessageCallback(){
            @Override
            public void onMessageDismissed(boolean isAnswerYes) {
                if (blueGreenModeOn) {
                    setBlueGreenModeStatus(false);
                } else {
                    setBlueGreenModeStatus(true);
                }
            }
        }, false, false);

        actionMessage.setCancelable(true);
        actionMessage.setShowBlueGreenModeDialog(true);

        getResult().setMessage(actionMessage);
    }

    private void setBlueGreenModeStatus(final boolean enable) {
        appRuntime.setBlueGreenMode(enable);

        // Only a login screen gets the visual update. The show or hide call is posted through
        // runOnUiThread, so it runs on the UI thread whichever thread invokes the callback.
        if (getActivity() instanceof ActivityLogin) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (enable) {
                        ((ActivityLogin)getActivity()).showBlueGreenModeOn();
                    }
                    else {
                        ((ActivityLogin)getActivity()).hideBlueGreenModeOn();
                    }

                }
            });

        }
    }


    @Override
    public void undoAction() {

    }
}
