/*
 * Moves to the next photo. It bumps the PhotoManager counter, runs the photo-tips action through
 * the proxy, and then marks the current activity to be finished.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;

public class ActionNextPhoto extends ActionBehavior {

    public ActionNextPhoto(Activity activity, boolean activityMustBeFinishedAfterAction) {
        super(activity, activityMustBeFinishedAfterAction);
    }

    @Override
    public void run() {
        PhotoManager.getInstance(getActivity()).incrementPhotoNumber();

        executeProxyAction(new ActionManagePhotoTips(getActivity(), false, true));

        setActivityMustBeFinishedAfterAction(true);
    }
}
