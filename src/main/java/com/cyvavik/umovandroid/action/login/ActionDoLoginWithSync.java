/*
 * Logs in online by running a foreground sync with the stored agent's token. If the sync reports a
 * device change, the user is asked to confirm. Yes retries with a copy of the login that has
 * device validation off; no releases the agent. A sync with an ok status notifies the optional
 * listener and then chains to the after-login action as an online login. Any other outcome undoes.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionDoLoginWithSync extends LinkedAction {

    private Login login;
    /**
     * Optional; it stays null when the two-argument constructor is used.
     */
    private LoginWithSyncListener listener;

    public ActionDoLoginWithSync(Activity activity, Login login) {
        super(activity);
        this.login = login;
    }

    public ActionDoLoginWithSync(Activity activity, Login login, LoginWithSyncListener listener) {
        this(activity, login);
        this.listener = listener;
    }

    @Override
    public void doAction() {
        SyncHeaderService syncHeaderService = new SyncHeaderService(getActivity());
        // The token comes from the stored agent, not from the login data.
        SyncHeader header = syncHeaderService.createHeader(0, new AgentService(getActivity()).getCurrentAgent().getToken(), true);
        // The login data decides whether the server checks the device id; retries after a
        // confirmed device change turn this off.
        header.setMustValidateDeviceId(login.mustValidateDevice());

        new ForegroundSyncController(getActivity(), getProcessingDialog(), header, login.getSyncOptions(), new SyncListener() {
            @Override
            public void onSyncBegin() {
            }

            @Override
            public void onSyncEnd(final boolean success, final SyncResult syncResult, final boolean syncMoreData) {
                runAndCheckResult(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            if (syncResult.getDeviceChangedStatus().getStatus() == DeviceChangedStatus.Status.DEVICE_CHANGED_DETECTED) {
                                ActionMessage actionMessage = new ActionMessage(null, syncResult.getDeviceChangedStatus().getMessage(), ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {

                                    @Override
                                    public void onMessageDismissed(boolean confirmed) {
                                        if (confirmed) {
                                            // A copy is changed so the original login keeps its
                                            // validation flag; the retry is a new action.
                                            Login clonedLogin = login.createCopy();
                                            clonedLogin.setValidateDevice(false);
                                            getResult().setNextAction(new ActionDoLoginWithSync(getActivity(), clonedLogin));
                                        } else {
                                            AgentService agentService = new AgentService(getActivity());
                                            // Declining the device change releases the agent and
                                            // sets no next action.
                                            agentService.releaseAgent();
                                        }
                                    }

                                });
                                getResult().setMessage(actionMessage);

                            } else if (syncResult.isStatusOk()) {
                                if (listener != null) {
                                    // The listener is notified before the after-login action is
                                    // queued.
                                    listener.onSuccessfulLoginWithSync();
                                }
                                // True marks the login as made through a sync.
                                getResult().setNextAction(new ActionAfterLoginSuccessful(getActivity(), new AgentService(getActivity()).getCurrentAgent(), true, login.getLoginType()));

                            } else {
                                // A sync that succeeded but has no ok status still undoes.
                                getResult().setUndo(true);
                            }

                        } else {
                            getResult().setUndo(true);
                        }
                    }
                });
            }

            @Override
            public String getDataOnlineQuery() {
                return null;
            }

            @Override
            public ActionBehavior getActionBehavior() {
                // Unlike the Facebook action, no action behavior is given to the controller.
                return null;
            }
        }).sync();
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }

	/**
	 * Lets a caller react when the sync login succeeds.
	 */
	public interface LoginWithSyncListener {

		void onSuccessfulLoginWithSync();

	}

}
