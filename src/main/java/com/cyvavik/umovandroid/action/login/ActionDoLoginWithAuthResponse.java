/*
 * Applies an authentication response to the current agent and picks the next step. On success it
 * copies the login's password and the response tokens onto the agent, and it marks a Facebook link
 * when a social connection names one. It then continues with a synced login when the login service
 * says the login must be online, and otherwise finishes directly as an offline login. On failure
 * it shows the response's message and asks for undo. The optional listener is only forwarded to
 * the synced login.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LoginService;

import java.util.List;

import me.zenromex.auth.client.model.AuthResponse;
import me.zenromex.auth.client.model.LoginResponse;
import me.zenromex.auth.client.model.SignUpResponse;

public class ActionDoLoginWithAuthResponse extends LinkedAction {

    private AuthResponse authResponse;
    private Login login;
    /**
     * Null when the three-argument constructor is used; it is passed as is to
     * ActionDoLoginWithSync.
     */
    private ActionDoLoginWithSync.LoginWithSyncListener loginWithSyncListener;

    public ActionDoLoginWithAuthResponse(Activity activity, Login login, AuthResponse authResponse) {
        super(activity);
        this.login = login;
        this.authResponse = authResponse;
    }

    public ActionDoLoginWithAuthResponse(Activity activity, Login login, AuthResponse authResponse, ActionDoLoginWithSync.LoginWithSyncListener loginWithSyncListener) {
        this(activity, login, authResponse);
        this.loginWithSyncListener = loginWithSyncListener;
    }

    @Override
    public void doAction() {
        AuthService authService = new AuthService(getActivity());
        AgentService agentService = new AgentService(getActivity());
        LoginService loginService = new LoginService(getActivity());

        Agent agent = agentService.getCurrentAgent();

        if (authService.isSuccessfulResponse(authResponse)) {
            // The password comes from the typed login, not from the response.
            agent.setPassword(login.getPassword());
            updateToken(agent);

            if (hasFacebookSocialConnection()) {
                agent.setLinkedWithFacebook(true);
            }

            // The online check is made on the login, not on the response.
            if (loginService.mustLoginBeOnline(login)) {
                getResult().setNextAction(new ActionDoLoginWithSync(getActivity(), login, loginWithSyncListener));
            } else {
                // The false is loginOnline, so the after-login step records this as an offline
                // login.
                getResult().setNextAction(new ActionAfterLoginSuccessful(getActivity(), agent, false, login.getLoginType()));
            }
        } else {
            getResult().setMessage(authResponse.getMessage());
            getResult().setUndo(true);
        }
    }

    /**
     * A LoginResponse supplies both the access token and the third-party token, while a
     * SignUpResponse supplies only the access token. Any other response type leaves the agent's
     * tokens unchanged.
     */
    private void updateToken(Agent agent) {
        if (authResponse instanceof LoginResponse) {
            LoginResponse loginResponse = (LoginResponse) authResponse;
            agent.setToken(loginResponse.getAccessToken());
            agent.setThirdPartyToken(loginResponse.getThirdPartyToken());
        } else if (authResponse instanceof SignUpResponse) {
            SignUpResponse signUpResponse = (SignUpResponse) authResponse;
            agent.setToken(signUpResponse.getAccessToken());
        }
    }

    @Override
    public void undoAction() {
        // intentionally left blank
    }

    @Override
    public void saveStateForRestore() {
        // intentionally left blank
    }

    /**
     * Only a LoginResponse can qualify, and a null or empty list gives false. Each entry must
     * contain lowercase "facebook", so " facebook-oauth " matches but "Facebook" does not.
     */
    private boolean hasFacebookSocialConnection() {
        if (authResponse instanceof LoginResponse) {
            List<String> socialConnections = ((LoginResponse) authResponse).getSocialConnections();

            if (socialConnections == null) {
                return false;
            }

            if (socialConnections.size() == 0) {
                return false;
            }

            for (String socialConnection : socialConnections) {
                if (socialConnection.trim().contains("facebook")) {
                    return true;
                }
            }
        }
        return false;
    }
}
