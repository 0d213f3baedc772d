/*
 * Opens the photo-editing screen for an image component, using the component's answer as the file
 * name and setting the resulting intent on the action result.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.editphoto.EditPhotoModel;

public class ActionShowImageOnEditImageViewer extends LinkedAction {

    private TTComponent imageComponent;

    public ActionShowImageOnEditImageViewer(Activity activity, TTComponent imageComponent) {
        super(activity);
        this.imageComponent = imageComponent;
    }
    
    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void doAction() {
        String fileName = imageComponent.getAnswer();
        Intent intent = EditPhotoModel.instance.getIntentForActivityEditPhotoView(getActivity(), fileName, imageComponent);
        getResult().setIntent(intent);
    }
}
