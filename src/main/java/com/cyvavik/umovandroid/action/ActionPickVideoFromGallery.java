/*
 * Stores option value 1 on the recorder field, then opens the media gallery for that field's
 * section field with mode 1. Nothing is put in the result, so the gallery is opened directly by
 * `MediaGallery` rather than by the caller.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.component.TTVideoRecorder;
import com.cyvavik.umovandroid.imagegallery.MediaGallery;

public class ActionPickVideoFromGallery extends LinkedAction {

    private final TTVideoRecorder videoRecorderField;

    public ActionPickVideoFromGallery(Activity activity, TTVideoRecorder videoRecorderField) {
        super(activity);

        this.videoRecorderField = videoRecorderField;
    }

    @Override
    public void doAction() {
        videoRecorderField.setLastSelectedVideoOption(1);
        MediaGallery mediaGallery = new MediaGallery(getActivity());
        mediaGallery.openGallery(videoRecorderField.getSectionField(), 1);
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
