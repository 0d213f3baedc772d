/*
 * Used after an image is deleted: run skips the answer and dataChecking checks and goes straight
 * to the capture flow, in camera mode unless the field is a drawing field.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.component.TTImage;

public class ActionTTImagePhotoOrDrawButtonAfterDelete extends ActionTTImagePhotoOrDrawButton {

    public ActionTTImagePhotoOrDrawButtonAfterDelete(Activity activity, TTImage component, boolean dataChecking) {
        super(activity, component, dataChecking);
    }

    @Override
    public void run() {
        executeFlow();
    }
}
