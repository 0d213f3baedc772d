/*
 * Ends the app tour. When the tour was opened from inside the app it only finishes the current
 * screen; otherwise it hands the stored login to ActionGoToLoginOrTour as the next action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Login;

public class ActionFinishTour extends LinkedAction {
    private Login login;
    private boolean tourComingFromInsideApplication;

    public ActionFinishTour(Activity context, boolean tourComingFromInsideApplication, Login login) {
        super(context, true);
        this.tourComingFromInsideApplication = tourComingFromInsideApplication;
        this.login = login;
    }

    /**
     * Nothing is saved and undoAction does nothing, because the action only picks where to go
     * next.
     */
    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void doAction() {
        if(tourComingFromInsideApplication)
            this.getResult().setFinishActivity(true);
        else
        {
            ActionGoToLoginOrTour actionGoToLoginOrTour = new ActionGoToLoginOrTour(this.getActivity(), this.login);
            this.getResult().setNextAction(actionGoToLoginOrTour);
        }
    }

    @Override
    public void undoAction() {

    }
}
