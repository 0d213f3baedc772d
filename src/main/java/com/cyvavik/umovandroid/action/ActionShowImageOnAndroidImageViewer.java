/*
 * Builds a VIEW intent that shows an image file in an external viewer and leaves it on the action
 * result. A content URI comes from UMovUtils, and read and write grants let the receiving app open
 * it. A feature toggle and the presence of the Photos app decide whether the intent is pinned to
 * that app or left open to any image viewer.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.File;

public class ActionShowImageOnAndroidImageViewer extends LinkedAction {

    /**
     * The package pinned on the intent when the chooser is not forced and this app is installed.
     */
    private static String GOOGLE_PHOTOS_APP_PACKAGE = "com.google.android.apps.photos";

    private File file;
    
    private FeatureToggle featureToggle;

    public ActionShowImageOnAndroidImageViewer(Activity activity, File file) {
        super(activity);
        this.file = file;
        featureToggle = new FeatureToggleService().getFeatureToggle();
    }
    
    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void doAction() {

        try {
            UMovUtils utils = new UMovUtils(getActivity());
            // The URI comes from UMovUtils rather than a raw file path, so the viewer relies on
            // the permission flags added below to read it.
            Uri uri = utils.getUriForFile(getActivity(), file);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/*");
            
            // Example: toggle off and Photos installed pins the intent to Photos; toggle on, or
            // Photos missing, leaves the choice to the system.
            if (featureToggle.isEnableChoiceImageViewer() || !UMovUtils.isAppInstalled(getActivity(), GOOGLE_PHOTOS_APP_PACKAGE)){
                //Do nothing. Show all viewers in choice dialog
            }else{
                intent.setPackage(GOOGLE_PHOTOS_APP_PACKAGE);
            }
            
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getResult().setIntent(intent);

        } catch (ActivityNotFoundException notFoundException) {
            // The message key for a missing viewer is set when no activity is found.
            getResult().setMessage(LanguageService.getValue(getActivity(), "message.activityViewerError"));
        }
    }
}
