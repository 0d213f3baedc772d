/*
 * Runs a foreground sync after an activity task is finalized and, once the sync ends, continues
 * with the offline flow. The WhatsApp data and public link set on this action are passed on to
 * that flow. The listener supplies no action behavior and no online query.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.WhatsAppMessageData;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

public class ActionOnlineFlowAfterFinalizeActivityTask extends LinkedAction {

    private WhatsAppMessageData whatsAppMessageData;

    private String publicLinkUrlFromTask;

    public ActionOnlineFlowAfterFinalizeActivityTask(Activity activity) {
        super(activity);
    }

    @Override
    public void doAction() {
        // Mode 4 and this action's processing dialog go to the controller. The listener is the
        // only route to a next action.
        ForegroundSyncController syncController = new ForegroundSyncController(getActivity(), getProcessingDialog(), 4, new SyncListener() {

            @Override
            public ActionBehavior getActionBehavior() {
                return null;
            }

            @Override
            public String getDataOnlineQuery() {
                return null;
            }

            @Override
            public void onSyncBegin() {}

            // success, syncResult and skipped are all ignored, so a failed or skipped sync still
            // leads to the offline flow.
            @Override
            public void onSyncEnd(boolean success, SyncResult syncResult, boolean skipped) {
                runAndCheckResult(new Runnable() {
                    @Override
                    public void run() {
                        // The offline flow is built here, after the sync, so its constructor reads
                        // TaskExecutionManager state as it stands at that point.
                        ActionOfflineFlowAfterFinalizeActivityTask actionOfflineFlowAfterFinalizeActivityTask = new ActionOfflineFlowAfterFinalizeActivityTask(getActivity());
                        actionOfflineFlowAfterFinalizeActivityTask.setWhatsAppMessageData(whatsAppMessageData);
                        actionOfflineFlowAfterFinalizeActivityTask.setPublicLinkUrlFromTask(publicLinkUrlFromTask);

                        getResult().setNextAction(actionOfflineFlowAfterFinalizeActivityTask);
                    }
                });
            }
        });

        syncController.sync();
    }

    @Override
    public void saveStateForRestore() {}

    public void setPublicLinkUrlFromTask(String publicLinkUrlFromTask) {
        this.publicLinkUrlFromTask = publicLinkUrlFromTask;
    }

    public void setWhatsAppMessageData(WhatsAppMessageData whatsAppMessageData) {
        this.whatsAppMessageData = whatsAppMessageData;
    }

    @Override
    public void undoAction() {}
}
