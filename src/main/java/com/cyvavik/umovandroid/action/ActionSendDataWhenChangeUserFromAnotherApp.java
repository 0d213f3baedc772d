/*
 * Used when another app hands over a different workspace and user. It runs a sync through
 * ActionSync to send pending data first. On a finalized sync with an OK status, local data is
 * cleared and permission verification restarts with the new workspace and user. Otherwise a
 * connection error message is shown and the activity finishes once it is dismissed.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionSendDataWhenChangeUserFromAnotherApp extends ActionSync {

    private String userFromAnotherApp;
    private String workspaceFromAnotherApp;

    public ActionSendDataWhenChangeUserFromAnotherApp(Activity activity, String workspace, String user) {
        super(activity, false, 21, true);
        workspaceFromAnotherApp = workspace;
        userFromAnotherApp = user;
    }

    @Override
    protected SyncListener getSyncListener() {
        return new SyncListener() {
            @Override
            public void onSyncBegin() {

            }

            @Override
            public void onSyncEnd(boolean finalized, SyncResult syncResult, boolean syncUpdate) {

                runAndCheckResult(new Runnable() {
                    @Override
                    public void run() {

                        // Both conditions must hold: an unfinished sync or a non-OK status takes
                        // the error path, so local data is never cleared unless the send
                        // succeeded.
                        if(finalized && syncResult.isStatusOk()) {
                            clearDataAndGoToPermissionsVerification();
                        } else {

                            getResult().setMessage(new ActionMessage(LanguageService.getValue(getActivity(), "general.message"), getActivity().getString(R.string.httpConnectionErrorMessage), ActionMessageType.SIMPLE, new ActionMessage.ActionMessageCallback() {
                                @Override
                                public void onMessageDismissed(boolean confirmed) {
                                    // The activity finishes on dismissal whether or not confirmed
                                    // is true.
                                    getResult().setFinishActivity(true);
                                }
                            }));
                        }
                    }
                });

            }

            @Override
            public ActionBehavior getActionBehavior() {
                return null;
            }

            @Override
            public String getDataOnlineQuery() {
                return null;
            }
        };
    }

    private void clearDataAndGoToPermissionsVerification() {
        // Data is released for clearing before verification is chained, so verification runs
        // against the handed-over workspace and user rather than the old local state.
        new ClearDataService(getActivity()).releaseForClearData();
        // Realiza o fluxo completo de verificações de permissão novamente, com os novos dados do outro app
        ActionVerifyPermissions actionVerifyPermissions = new ActionVerifyPermissions(getActivity(), false, workspaceFromAnotherApp, userFromAnotherApp);
        getResult().setNextAction(actionVerifyPermissions);
    }
}
