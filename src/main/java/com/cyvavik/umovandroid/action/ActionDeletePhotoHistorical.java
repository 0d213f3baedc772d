/*
 * Deletes one photo record after the user confirms. run shows a confirmation naming the photo's
 * media number, and a yes answer calls the delete. On success the number is released in the shared
 * photo manager, and the screen either reloads the remaining photos or resets numbering and shows
 * photo tips; the activity is then marked to finish. On failure only an error message is shown.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;

public class ActionDeletePhotoHistorical extends ActionBehavior {

    private MediaHistorical mediaHistorical;

    public ActionDeletePhotoHistorical(Activity activity, boolean finishActivity, MediaHistorical mediaHistorical) {
        super(activity, finishActivity);
        this.mediaHistorical = mediaHistorical;
    }

    public void deletePhotoHistorical() {
        DataResult<MediaHistorical> actionResult = new MediaHistoricalService(getActivity()).delete(mediaHistorical);
        if(actionResult.isOk()){
            // The number is removed before hasPhotos is checked, so the check sees the set without
            // the deleted photo.
            PhotoManager.getInstance(getActivity()).removePhotoNumber(mediaHistorical.getMediaNumber());

            if (PhotoManager.getInstance(getActivity()).hasPhotos()) {
                executeProxyAction(new ActionLoadPhotoHistorical(getActivity(), true, true));
            } else {
                // With no photos left, numbering is restarted before the tips action runs.
                PhotoManager.getInstance(getActivity()).startPhotoNumber();
                executeProxyAction(new ActionManagePhotoTips(getActivity(), false, true));
            }
            setActivityMustBeFinishedAfterAction(true);
        } else{
            showMessage(LanguageService.getValue(getActivity(), "message.errorDeletePicture"));
        }
    }

    @Override
    public void onConfirmMessageYes() {
        deletePhotoHistorical();
    }

    @Override
    public void run() {
        // The media number is appended after a space, so for media number 3 the prompt text ends
        // with " 3".
        showConfirmMessage(LanguageService.getValue(getActivity(), "confirmDeletePicture.confirmDeletePicture") + " " + mediaHistorical.getMediaNumber());
    }
}
