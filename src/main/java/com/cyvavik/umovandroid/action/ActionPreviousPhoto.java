/*
 * Steps the shared `PhotoManager` back one photo and shows the photo tips screen through a proxy
 * action. It also flags the current activity to be finished after the action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;

public class ActionPreviousPhoto extends ActionBehavior {


    public ActionPreviousPhoto(Activity activity, boolean cancelable) {
        super(activity, cancelable);
    }

    @Override
    public void run() {

        PhotoManager.getInstance(getActivity()).decrementPhotoNumber();

        executeProxyAction(new ActionManagePhotoTips(getActivity(), false, false));

        this.setActivityMustBeFinishedAfterAction(true);
    }

}
