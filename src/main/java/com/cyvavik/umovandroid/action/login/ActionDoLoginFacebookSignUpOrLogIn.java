/*
 * Exchanges the Facebook access token held by FacebookService for a login response from
 * AuthService and routes on that response. On success it marks the current agent as linked and
 * continues with a token-based login named after the response login and the workspace. On a 404 it
 * starts sign-up if the agent has no login yet, and shows a denial message if it does. Any other
 * failure shows a message whose dismissal returns to the login or tour screen, and it marks the
 * action for undo. The signup flag only decides whether default-route sync options are passed on.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionGoToLoginOrTour;
import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.ActionSignUpWithFacebook;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.FacebookService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.SyncOptionsService;

import me.zenromex.auth.client.model.LoginResponse;

public class ActionDoLoginFacebookSignUpOrLogIn extends LinkedAction implements ActionMessage.ActionMessageCallback {

    private AuthService authService;
    private boolean signup;
    private String workspace;
    private FacebookService facebookService;
    private LoginService loginService;
    private SyncOptionsService syncOptionsService;

    public ActionDoLoginFacebookSignUpOrLogIn(Activity activity, String workspace, boolean signup) {
        super(activity);
        this.workspace = workspace;
        this.signup = signup;
        authService = new AuthService(activity);
        syncOptionsService = new SyncOptionsService(getActivity());
        loginService = new LoginService(getActivity());
        facebookService = FacebookService.getInstance();
    }

    private LoginResponse authenticatedInUMovAuth(String workspace, String token) {
        return authService.loginFacebook(workspace, token);
    }

    private void backToLoginActivity() {
        Login login = loginService.createLogin(null, null);
        getResult().setNextAction(new ActionGoToLoginOrTour(getActivity(), login));
    }

    private String getCurrentLogin(LoginResponse loginResponse) {
        // Joins the response login and the workspace with a dot, so login "user" and workspace
        // "ws" give "user.ws".
        return new StringBuilder(loginResponse.getLogin()).append('.').append(workspace).toString();
    }

    private SyncOptions getSyncOptions() {
        if (signup) {
            // Sync options are built only for a sign-up; a plain login returns null, so the next
            // action receives none.
            return syncOptionsService.createSyncOptionForReceiveDefaultRoute();
        }

        return null;
    }

    private void showMessageAndGoBackToLogin(String message) {
        // Passing this object as the callback sends the dismissal to onMessageDismissed, which
        // goes back to login.
        getResult().setMessage(new ActionMessage(null, message, this));
    }

    private void signUp() {
        getResult().setNextAction(new ActionSignUpWithFacebook(getActivity(), workspace));
    }

    @Override
    public void doAction() {
        try {
            AgentService agentService = new AgentService(getActivity());

            // If no token is held, nothing is set on the result and the action ends quietly.
            if (facebookService.getAccessToken() != null) {
                LoginResponse loginResponse = authenticatedInUMovAuth(workspace, facebookService.getAccessToken().getToken());

                if (authService.isSuccessfulResponse(loginResponse)) {
                    Agent agent = agentService.getCurrentAgent();
                    agent.setLinkedWithFacebook(true);
                    // The next action receives the negation of this value, so true there means the
                    // agent had no login before.
                    boolean agentHasLogin = !TextUtils.isEmpty(agent.getLogin());
                    getResult().setNextAction(new ActionDoLoginWithFacebookUsingUMovAuthToken(getActivity(), getSyncOptions(), !agentHasLogin, workspace, getCurrentLogin(loginResponse), loginResponse.getConversationToken()));
                } else {
                    // 404 is the only status that can lead to sign-up.
                    if (loginResponse.getStatus().intValue() == 404) {
                        if (TextUtils.isEmpty(agentService.getCurrentAgent().getLogin())) {
                            signUp();
                        } else {
                            // Unlike the branch below, this is a plain message with no callback
                            // and no undo.
                            getResult().setMessage(getActivity().getString(R.string.userCreationDenied));
                        }
                    } else {
                        showMessageAndGoBackToLogin(getActivity().getString(R.string.userCreationDenied));
                        getResult().setUndo(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageDismissed(boolean goBack) {
        // The goBack flag is ignored; every dismissal returns to the login or tour screen with an
        // empty login.
        backToLoginActivity();
    }

    @Override
    public void saveStateForRestore() {
        // intentionally left blank
    }

    @Override
    public void undoAction() {
        // intentionally left blank
    }
}
