/*
 * Chooses which photo slot the user is prompted for next, moving forward or backward over slots 1
 * to the activity's maximum. It checks which slots already have photo records and where
 * PhotoManager's current photo number stands. Records and tips load lazily on first use and stay
 * cached for this instance. A chosen slot becomes PhotoManager's photo number, gets its tip and
 * leads to an intent for ActivityPrePhotoNew. If no slot qualifies, the result is left unchanged.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.PhotoTip;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.view.ActivityPrePhotoNew;

import java.util.List;

public class ActionManagePhotoTips extends ActionBehavior {

    private List<MediaHistorical> photoHistoricals;
    private List<PhotoTip> tips;
    private boolean nextFlow;

    public ActionManagePhotoTips(Activity activity, boolean executeOnCurrentThread, boolean nextFlow) {
        super(activity, false);
        this.nextFlow = nextFlow;
    }

    /**
     * Linear scan for a record whose media number equals photoNumber; the query runs once, on the
     * first call.
     */
    private boolean hasPhoto(int photoNumber) {
        if (photoHistoricals == null) {
            long taskId = TaskExecutionManager.getInstance().getCurrentTask().getId();
            long activityId = TaskExecutionManager.getInstance().getCurrentActivityTask().getId();
            photoHistoricals = new MediaHistoricalService(getActivity()).
                retrieveActivityTaskImagesByTaskIdAndActivityTask(taskId, activityId).getQueryResult();
        }

        if (!photoHistoricals.isEmpty()) {
            for (int i = 0; i < photoHistoricals.size(); i++) {
                if (photoHistoricals.get(i).getMediaNumber() == photoNumber) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Takes the first tip whose photo number matches; with none it sets an empty tip, so an
     * earlier slot's tip is not carried over.
     */
    private void loadPhotoTip(int photoNumber) {
        if (tips == null) {
            tips = TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotoTipsByList();
        }

        if (!tips.isEmpty()) {
            for (int i = 0; i < tips.size(); i++) {
                if (tips.get(i).getPhotoNumber() == photoNumber) {
                    TaskExecutionManager.getInstance().setCurrentPhotoTip(tips.get(i).getTip());
                    return;
                }
            }
        }

        TaskExecutionManager.getInstance().setCurrentPhotoTip("");
    }

    /**
     * Example with max 3, current number 2 and a photo only in slot 1: slot 1 has one, slot 2 has
     * none and 2 <= 2, so slot 2 opens. With all three filled, slot 3 is the last one, so the
     * history list is chained instead.
     */
    private void nextFlow() {
        for (int i = 1; i<=TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount(); i++) {
            if (hasPhoto(i)) {
                if (i + 1 > TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount()) {
                    // The history action finishes the current activity, per its
                    // closeCurrentActivity flag.
                    executeProxyAction(new ActionLoadPhotoHistorical(getActivity(), false, true));
                    break;
                }
            } else {
                // Empty slots below the current number are skipped, so a forward move never goes
                // back.
                if (PhotoManager.getInstance(getActivity()).getPhotoNumber() <= i) {
                    showActivityPrePhoto(i);
                    break;
                } else continue;
            }
        }
    }

    /**
     * Example with max 5, current number 7 and photos in slots 5 and 4: the start is capped to 5,
     * slots 5 and 4 are skipped, and slot 3 opens.
     */
    private void previousFlow() {
        int photoNumberMax = PhotoManager.getInstance(getActivity()).getPhotoNumber();
        if (photoNumberMax > TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount()) {
            photoNumberMax = TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount();
        }

        for (int i = photoNumberMax; i>=1; i--) {
            if (hasPhoto(i)) {
                continue;
            } else {
                showActivityPrePhoto(i);
                break;
            }
        }
    }

    /**
     * The number is set before the tip and intent, so the pre-photo screen sees the matching slot.
     */
    private void showActivityPrePhoto(int photoNumber) {
        PhotoManager.getInstance(getActivity()).setPhotoNumber(photoNumber);
        loadPhotoTip(photoNumber);
        getResult().setIntent(new Intent(getActivity(), ActivityPrePhotoNew.class));
    }

    @Override
    public void run() {
        if (nextFlow) {
            nextFlow();
        } else {
            previousFlow();
        }
    }
}
