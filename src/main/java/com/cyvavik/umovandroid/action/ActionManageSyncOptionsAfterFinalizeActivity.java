/*
 * Decides what happens once an activity task has been finalized. It may first show a
 * payment-success message or the task's own finalize message, then either asks the user whether to
 * sync now or goes straight to the online or offline follow-up action. doAction builds both
 * follow-up actions up front, copying in the WhatsApp data and public link set beforehand, and the
 * chosen path hands one of them to the result as the next action. Messages carry callbacks, so the
 * routing often finishes later, in onMessageDismissed or in an anonymous callback, when the user
 * dismisses the message.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.WhatsAppMessageData;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionManageSyncOptionsAfterFinalizeActivity extends LinkedAction implements ActionMessage.ActionMessageCallback {

    /**
     * Outcome of the finalization. Only its isOk flag is read, and it chooses between the
     * message-and-sync path and the failure path.
     */
    private final DataResult<Task> activityFinalizedSuccessfully;

    /**
     * Set through its setter before doAction. When true, the payment-success message replaces the
     * task's own finalize message.
     */
    private boolean activityTaskFinalizationFromPaymentSuccess;

    private final SystemParameters systemParameters;

    /**
     * Current activity task captured at construction. It supplies both the check for whether a
     * finalize message is shown and that message's text.
     */
    private final ActivityTask activityTask;

    private WhatsAppMessageData whatsAppMessageData;

    private String publicLinkUrlFromTask;

    private ActionOfflineFlowAfterFinalizeActivityTask actionOfflineFlowAfterFinalizeActivityTask;

    private ActionOnlineFlowAfterFinalizeActivityTask actionOnlineFlowAfterFinalizeActivityTask;

    /**
     * System parameters and the current activity task are read once, here, rather than each time
     * doAction runs.
     */
    public ActionManageSyncOptionsAfterFinalizeActivity(Activity activity, DataResult<Task> activityFinalizedSuccessfully) {
        super(activity, true);

        this.activityFinalizedSuccessfully = activityFinalizedSuccessfully;
        this.systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
        this.activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
    }

    /**
     * Both builders copy whatsAppMessageData and publicLinkUrlFromTask at call time. The setters
     * must therefore run before doAction for those values to reach the follow-up flows.
     */
    private void createActionOfflineFlowAfterFinalizeActivityTask() {
        this.actionOfflineFlowAfterFinalizeActivityTask = new ActionOfflineFlowAfterFinalizeActivityTask(getActivity());
        this.actionOfflineFlowAfterFinalizeActivityTask.setWhatsAppMessageData(this.whatsAppMessageData);
        this.actionOfflineFlowAfterFinalizeActivityTask.setPublicLinkUrlFromTask(this.publicLinkUrlFromTask);
    }

    private void createActionOnlineFlowAfterFinalizeActivityTask() {
        this.actionOnlineFlowAfterFinalizeActivityTask = new ActionOnlineFlowAfterFinalizeActivityTask(getActivity());
        this.actionOnlineFlowAfterFinalizeActivityTask.setWhatsAppMessageData(this.whatsAppMessageData);
        this.actionOnlineFlowAfterFinalizeActivityTask.setPublicLinkUrlFromTask(this.publicLinkUrlFromTask);
    }

    /**
     * Reads the activity task again from TaskExecutionManager, so a communication type changed
     * just before, as in forceSyncDataAfterDismissPaymentSuccessMessage, is seen. With automatic
     * background sync on, any type except 3 goes offline. Otherwise type 0 asks for confirmation,
     * types 1 and 3 go online, and 2 or anything else goes offline. Example: with background sync
     * on and type 3, the first branch is skipped and case 3 picks the online flow.
     */
    private void executeSynchronismConfirmationFlow() {
        ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();

        if (this.systemParameters.hasAutomaticBackgroundSync() && activityTask.getCommunicationType() != 3) {
            getResult().setNextAction(this.actionOfflineFlowAfterFinalizeActivityTask);
        } else {
            switch (activityTask.getCommunicationType()) {
                case 0:
                    // This class is the callback, so the user's answer arrives in
                    // onMessageDismissed.
                    getResult().setMessage(new ActionMessage(null, LanguageService.getValue(getActivity(), "general.confirmSync"), ActionMessageType.CONFIRMATION, this));

                    break;
                case 1:
                case 3:
                    getResult().setNextAction(this.actionOnlineFlowAfterFinalizeActivityTask);

                    break;
                case 2:
                default:
                    getResult().setNextAction(this.actionOfflineFlowAfterFinalizeActivityTask);

                    break;
            }
        }
    }

    /**
     * Sets communication type 1 before routing. With background sync off this reaches case 1 and
     * the online flow; with it on, the offline flow is chosen.
     */
    private void forceSyncDataAfterDismissPaymentSuccessMessage() {
        TaskExecutionManager.getInstance().getCurrentActivityTask().setCommunicationType(1);

        executeSynchronismConfirmationFlow();
    }

    /**
     * Shows the task's own finalize text and routes to sync only once the user dismisses it. The
     * forceSync flag is ignored.
     */
    private void showMessageOfFinalizeTask() {
        getResult().setMessage(
                new ActionMessage(
                        null,
                        this.activityTask.getMessageOfFinalizeTask(),
                        ActionMessageType.SIMPLE,
                        new ActionMessage.ActionMessageCallback() {

                            @Override
                            public void onMessageDismissed(boolean forceSync) {
                                executeSynchronismConfirmationFlow();
                            }
                        })
        );
    }

    /**
     * On the payment-success path, dismissing the message forces communication type 1 before
     * routing, whatever forceSync says.
     */
    private void showPaymentSuccessMessage() {
        getResult().setMessage(
                new ActionMessage(
                        null,
                        getActivity().getResources().getString(R.string.paymentDoneMessage),
                        ActionMessageType.SIMPLE,
                        new ActionMessage.ActionMessageCallback() {

                            @Override
                            public void onMessageDismissed(boolean forceSync) {
                                forceSyncDataAfterDismissPaymentSuccessMessage();
                            }
                        })
        );
    }

    @Override
    public void doAction() {
        // Both flows are built before any branch, because every path, including the failure
        // callback, may hand one of them on.
        createActionOfflineFlowAfterFinalizeActivityTask();
        createActionOnlineFlowAfterFinalizeActivityTask();

        if (this.activityFinalizedSuccessfully.isOk()) {
            if (this.activityTaskFinalizationFromPaymentSuccess) {
                showPaymentSuccessMessage();
            } else {
                if (this.activityTask.showMessageOfFinalizeTask()) {
                    showMessageOfFinalizeTask();
                } else {
                    executeSynchronismConfirmationFlow();
                }
            }
        } else {
            // On the failure path, dismissing this message always leads to the offline flow.
            getResult().setMessage("", new ActionMessage.ActionMessageCallback() {

                @Override
                public void onMessageDismissed(boolean forceSync) {
                    getResult().setNextAction(ActionManageSyncOptionsAfterFinalizeActivity.this.actionOfflineFlowAfterFinalizeActivityTask);
                }
            });
        }
    }

    /**
     * Answer to the sync confirmation. True clears the current components and goes online; false
     * goes offline.
     */
    @Override
    public void onMessageDismissed(boolean forceSync) {
        if (forceSync) {
            TaskExecutionManager.getInstance().setCurrentComponents(null);

            getResult().setNextAction(this.actionOnlineFlowAfterFinalizeActivityTask);
        } else {
            getResult().setNextAction(this.actionOfflineFlowAfterFinalizeActivityTask);
        }
    }

    @Override
    public void saveStateForRestore() {}

    public void setActivityTaskFinalizationFromPaymentSuccess(boolean activityTaskFinalizationFromPaymentSuccess) {
        this.activityTaskFinalizationFromPaymentSuccess = activityTaskFinalizationFromPaymentSuccess;
    }

    public void setPublicLinkUrlFromTask(String publicLinkUrlFromTask) {
        this.publicLinkUrlFromTask = publicLinkUrlFromTask;
    }

    public void setWhatsAppMessageData(WhatsAppMessageData whatsAppMessageData) {
        this.whatsAppMessageData = whatsAppMessageData;
    }

    @Override
    public void undoAction() {}
}
