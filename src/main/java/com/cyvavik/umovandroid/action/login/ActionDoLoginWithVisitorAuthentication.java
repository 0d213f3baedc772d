/*
 * Logs in as a visitor of a workspace. When the login service requires an online login, a guest
 * user is signed up and the response goes to ActionDoLoginWithAuthResponse with this object as
 * listener. Otherwise an agent already stored as visitor or automatic login is reused, and any
 * other stored agent causes the attempt to be undone. After a successful sync-based login, the
 * current agent is marked as a visitor.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.type.LoginType;

import me.zenromex.auth.client.model.SignUpResponse;

public class ActionDoLoginWithVisitorAuthentication extends LinkedAction implements ActionDoLoginWithSync.LoginWithSyncListener {

    private Login login;
    private AgentService agentService;
    private AuthService authService;

    public ActionDoLoginWithVisitorAuthentication(Activity activity, Login login) {
        super(activity);
        this.login = login;
        this.agentService = new AgentService(getActivity());
        this.authService = new AuthService(getActivity());
    }

    @Override
    public void doAction() {

        LoginService loginService = new LoginService(getActivity());
        // Loaded before branching but read only by the offline branches.
        Agent agent = this.agentService.getCurrentAgent();

        if (login.getLoginType() == null)
            login.setLoginType(LoginType.VISITOR);

        if (loginService.mustLoginBeOnline(login)) {
            SignUpResponse signUpResponse = this.authService.signUpGuestUser(login.getWorkspace());
            getResult().setNextAction(new ActionDoLoginWithAuthResponse(getActivity(), login, signUpResponse, this));
        } else if (agent.getLoginType() == LoginType.VISITOR || agent.getLoginType() == LoginType.AUTOMATIC) {
            getResult().setNextAction(new ActionAfterLoginSuccessful(getActivity(), agent, false, this.login.getLoginType()));
        } else {
            // A stored real user must not be replaced by a visitor offline, so the action is
            // undone with a message.
            getResult().setUndo(true);
            getResult().setMessage(getActivity().getResources().getString(R.string.alreadyLoggedWithValidUser));
        }
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void onSuccessfulLoginWithSync() {
        this.agentService.setAgentAsVisitor(this.agentService.getCurrentAgent());
    }
}
