/*
 * Runs a sync through ActionSync before logging off or switching to another person, and reacts to
 * the outcome in the listener. The constructor stores the workspace, credentials and log-off flag.
 * onSyncEnd checks the result and then hands off to ActionActivityLoginChangePerson, built for
 * either a plain log-off or a login with the new credentials.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.SyncListener;

public class ActionChangePersonSendData extends ActionSync {
    private static final long serialVersionUID = 1L;

    private String user;
    private String password;
    private String workspace;

    private boolean onlyLogoff;

    public ActionChangePersonSendData(Activity activity, String workspace, String user, String password, boolean onlyLogoff) {
        super(activity, false, 21, false);

        this.workspace = workspace;
        this.user = user;
        this.password = password;
        this.onlyLogoff = onlyLogoff;
    }

    @Override
    protected SyncListener getSyncListener() {
        return new SyncListener() {
            @Override
            public void onSyncBegin() {
            }

            @Override
            public void onSyncEnd(final boolean async, final SyncResult result, boolean isCancelled) {
                runAndCheckResult(new Runnable() {
                    @Override
                    public void run() {
                        // Goes on only after an async sync whose result is OK or an invalid login
                        // from inside the application; for example async true with an invalid
                        // login still proceeds, while any synchronous end shows the
                        // LanguageService message and stops.
                        if (!async || !(result.isStatusOk() || result.isInvalidLoginFromInsideApplication())) {
                            showMessage(LanguageService.getValue(getActivity(), "translateresponse.0"));
                            return;
                        }

                        if (onlyLogoff) {
                            ActionActivityLoginChangePerson actionActivityLoginChangePerson = new ActionActivityLoginChangePerson(getActivity(), false);

                            // An invalid login during log-off makes the person change force the
                            // deletion of the data.
                            if (result.isInvalidLoginFromInsideApplication()) {
                                actionActivityLoginChangePerson.setMustForceDeleteData(true);
                            }

                            executeProxyAction(actionActivityLoginChangePerson);
                        } else {
                            // Switching person passes the stored workspace, user and password to
                            // the login action.
                            executeProxyAction(new ActionActivityLoginChangePerson(getActivity(), false, workspace, user, password, false));
                        }
                    }
                });
            }

            @Override
            public ActionBehavior getActionBehavior() {
                // No action behavior is supplied to the sync.
                return null;
            }

            @Override
            public String getDataOnlineQuery() {
                // No online data query is supplied to the sync.
                return null;
            }
        };
    }

}
