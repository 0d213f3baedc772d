/*
 * Chooses where the photo flow starts for the current task and activity task. It refreshes the
 * photo count in the shared `PhotoManager`, then opens the photo history when photos exist.
 * Otherwise it releases the manager and goes to the photo tips screen.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

public class ActionPhotoFlow extends ActionBehavior {


    public ActionPhotoFlow(Activity activity) {
        super(activity, false);
    }

    @Override
    public void run() {

        // Both ids come from the `TaskExecutionManager` singleton, so a current task and current
        // activity task must be set before `run`.
        long taskId = TaskExecutionManager.getInstance().getCurrentTask().getId();
        long activityTaskId = TaskExecutionManager.getInstance().getCurrentActivityTask().getId();

        PhotoManager.getInstance(getActivity()).updatePhotoCount(taskId, activityTaskId);

        if(PhotoManager.getInstance(getActivity()).hasPhotos()) {
            executeProxyAction(new ActionLoadPhotoHistorical(getActivity(), false, false));
        }
        else {
            // Only the no-photos branch drops the singleton; the history branch keeps it with its
            // freshly updated count.
            PhotoManager.releaseInstance();
            executeProxyAction(new ActionManagePhotoTips(getActivity(), false, true));
        }
    }

}
