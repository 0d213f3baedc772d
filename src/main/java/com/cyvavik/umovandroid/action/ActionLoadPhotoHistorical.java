/*
 * Loads the stored photo records for the current task and activity task and hands them to
 * MediaHistoricalService. It then sets an intent to open the photo history list, or shows the
 * query's message if the query failed. A constructor flag asks the base action to finish the
 * current activity afterwards.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.view.ActivityPhotoHistoricalListNew;

public class ActionLoadPhotoHistorical extends ActionBehavior {

    public ActionLoadPhotoHistorical(Activity activity, boolean executeInCurrentThread, boolean closeCurrentActivity) {
        super(activity, executeInCurrentThread);
        // Only a true flag is passed on; false leaves the base default in place.
        if (closeCurrentActivity) setActivityMustBeFinishedAfterAction(true);
    }

    @Override
    public void run() {
        // Both IDs come from the TaskExecutionManager singleton, so a current task and activity
        // task must be set before run.
        DataResult<MediaHistorical> result = new MediaHistoricalService(getActivity()).
                retrieveActivityTaskImagesByTaskIdAndActivityTask(TaskExecutionManager.getInstance().getCurrentTask()
                        .getId(), TaskExecutionManager.getInstance().getCurrentActivityTask().getId());
        if (result.isOk()) {
            // The list is stored through the service before the intent is set.
            new MediaHistoricalService(getActivity()).setPhotosHistoricals(result.getQueryResult());
            getResult().setIntent(new Intent(getActivity(), ActivityPhotoHistoricalListNew.class));
        } else {
            showMessage(result.getMessage());
        }
    }
}
