/*
 * Shows all unread push messages in a simple dialog with a localized title. When the user
 * confirms, it clears the push messages and queues a sync request as the next action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionShowNotificationDialog extends LinkedAction implements ActionMessage.ActionMessageCallback {

    public ActionShowNotificationDialog(Activity activity) {
        super(activity, true);
    }

    /**
     * Private and not an override; it is reached only through onMessageDismissed(true).
     */
    private void onConfirmMessageYes() {
        // Messages are cleared before the sync action is queued; a dismissal that is not ok leaves
        // them in place.
        TaskExecutionManager.getInstance().clearPushMessages();
        getResult().setNextAction(new ActionRequestSync(getActivity()));
    }

    @Override
    public void doAction() {
        String title = LanguageService.getValue(getActivity(), "general.notificationTitle");
        getResult().setMessage(new ActionMessage(title, TaskExecutionManager.getInstance().getAllDidNotReadPushMessages(),
                ActionMessageType.SIMPLE, this));
    }

    @Override
    public void onMessageDismissed(boolean ok) {
        if (ok) {
            onConfirmMessageYes();
        }
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }
}
