/*
 * Runs the after-finalize ECA platform event for a finalized task and then hands off to the
 * sync-options step. doAction passes this object to EcaPlatformEventAfterFinalizeTask and
 * EcaManager. doActionFlow, the EcaFlowBehavior callback, then removes moved historicals and
 * chains ActionManageSyncOptionsAfterFinalizeActivity. The payment flag, public link URL and
 * WhatsApp data reach that next action only if their setters are called before doActionFlow runs.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Context;

import br.com.alrorel.umov.eca.connector.context.output.Result;

import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;
import com.cyvavik.umovandroid.eca.business.EcaManager;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEventAfterFinalizeTask;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.WhatsAppMessageData;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;

public class ActionExecuteEcaAfterFinalizeActivity extends LinkedAction implements EcaFlowBehavior {

    private final DataResult<Task> activityFinalizedSuccessfully;
    /**
     * Captured once in the constructor, so the deletion in doActionFlow targets the historical
     * that was current when this action was built, even if TaskExecutionManager has moved on
     * since.
     */
    private final ActivityHistorical currentActivityHistorical;
    private final ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService;

    private boolean activityTaskFinalizationFromPaymentSuccess;
    private String publicLinkUrlFromTask;
    private WhatsAppMessageData whatsAppMessageData;

    public ActionExecuteEcaAfterFinalizeActivity(Activity activity,
                                                 DataResult<Task> activityFinalizedSuccessfully) {
        super(activity);
        this.activityFinalizedSuccessfully = activityFinalizedSuccessfully;
        currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
        activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(getContext());
    }

    @Override
    public void doAction() {
        new EcaManager(getActivity()).run(new EcaPlatformEventAfterFinalizeTask(this), getActivity());
    }

    @Override
    public void doActionFlow(Result ecaResult, boolean hasError) {
        activityHistoricalReadyToBeSentService.deleteMovedHistoricals(currentActivityHistorical);
        // The next action gets the same finalized-task result plus the three values held on this
        // object. Any setter that was never called leaves false or null here.
        ActionManageSyncOptionsAfterFinalizeActivity actionManageSyncOptionsAfterFinalizeActivity =  new ActionManageSyncOptionsAfterFinalizeActivity(getActivity(), activityFinalizedSuccessfully);
        actionManageSyncOptionsAfterFinalizeActivity.setActivityTaskFinalizationFromPaymentSuccess(activityTaskFinalizationFromPaymentSuccess);
        actionManageSyncOptionsAfterFinalizeActivity.setWhatsAppMessageData(whatsAppMessageData);
        actionManageSyncOptionsAfterFinalizeActivity.setPublicLinkUrlFromTask(publicLinkUrlFromTask);
        getResult().setNextAction(actionManageSyncOptionsAfterFinalizeActivity);
    }

    public Context getContext() {
        return getActivity();
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }

    public void setActivityTaskFinalizationFromPaymentSuccess(
            boolean activityTaskFinalizationFromPaymentSuccess) {
        this.activityTaskFinalizationFromPaymentSuccess = activityTaskFinalizationFromPaymentSuccess;
    }

    public void setPublicLinkUrlFromTask(String publicLinkUrlFromTask) {
        this.publicLinkUrlFromTask = publicLinkUrlFromTask;
    }

    public void setWhatsAppMessageData(WhatsAppMessageData whatsAppMessageData) {
        this.whatsAppMessageData = whatsAppMessageData;
    }

    @Override
    public LinkedAction getAction() {
        return this;
    }
}
