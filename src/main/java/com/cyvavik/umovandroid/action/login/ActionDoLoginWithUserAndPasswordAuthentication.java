/*
 * Authenticates a login made of workspace, user and password, choosing between an online call to
 * the auth service and an offline check against the password stored on the current agent. doAction
 * validates the fields, defaults the login type and routes to online authentication or to
 * executeAuthenticationTypeByConfig, which reads the authentication type from system parameters.
 * Each path ends by setting a next action on the result (ActionDoLoginWithAuthResponse or
 * ActionAfterLoginSuccessful) or a message. The online path registers this object as the sync
 * listener, so onSuccessfulLoginWithSync can later mark the current agent as a real user.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.DataService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sslpinning.SSLPinningService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.type.LoginType;

import me.zenromex.auth.client.model.LoginResponse;

public class ActionDoLoginWithUserAndPasswordAuthentication extends LinkedAction implements ActionDoLoginWithSync.LoginWithSyncListener {

    private Login login;

    private SystemParametersService systemParametersService;
    private AuthService authService;
    private AgentService agentService;

    public ActionDoLoginWithUserAndPasswordAuthentication(Activity activity, Login login) {
        super(activity);
        this.login = login;

        //SERVICE
        this.systemParametersService = new SystemParametersService(getActivity());
        this.authService = new AuthService(getActivity());
        this.agentService = new AgentService(getActivity());
    }

    private void continueFlow(Agent agent) {
        getResult().setNextAction(new ActionAfterLoginSuccessful(getActivity(), agent, false, login.getLoginType()));
    }

    private boolean isCorrectPassword(Agent agent) {

        // Compares the typed password with the one stored on the locally saved agent; doAction has
        // already ensured the typed password is not empty.
        if (this.login.getPassword().equals(agent.getPassword()))
            return true;
        else
            return false;
    }

    private boolean allFieldsAreFilled() {
        // TextUtils.isEmpty treats both null and "" as empty, so any missing field blocks the
        // login.
        return !(TextUtils.isEmpty(this.login.getWorkspace()) || TextUtils.isEmpty(this.login.getUser()) || TextUtils.isEmpty(this.login.getPassword()));
    }

    @Override
    public void doAction() {
        if (allFieldsAreFilled()) {
            LoginService loginService = new LoginService(getActivity());

            // A default type is set before mustLoginBeOnline and the later actions read it, so
            // they never see a null type.
            if (this.login.getLoginType() == null)
                this.login.setLoginType(LoginType.USER_WORKSPACE_PASSWORD);

            // Online is chosen when the login service demands it or no password is present;
            // otherwise a required first-day sync still forces online, and only then does the
            // configured authentication type decide.
            if (loginService.mustLoginBeOnline(this.login) || !isPasswordSaved())
                this.doOnlineAuthentication();
            else {
                if (this.systemParametersService.mustSyncOnFirstDayOperation(login))
                    doOnlineAuthentication();
                else
                    this.executeAuthenticationTypeByConfig();
            }
        } else {
            // Missing fields only produce a message and an undo; no next action is set.
            getResult().setMessage(LanguageService.getValue(getActivity(), "message.allFieldsMustBeFilled"));
            getResult().setUndo(true);
        }
    }

    private boolean isPasswordSaved() {
        return !TextUtils.isEmpty(this.login.getPassword());
    }

    private void doOnlineAuthentication() {
        SSLPinningService service = new SSLPinningService(getActivity());
        // Certificates must load before any online call; if they fail, only a message is set, with
        // neither a next action nor an undo.
        if (service.loadCertificates()) {
            this.login.setForceOnlineLogin(true);
            LoginResponse loginResponse = this.authService.loginUmovme(this.login.getWorkspace(), this.login.getUser(), this.login.getPassword());
            // Passing this as the listener lets the response action call onSuccessfulLoginWithSync
            // after a sync-based login.
            getResult().setNextAction(new ActionDoLoginWithAuthResponse(getActivity(), this.login, loginResponse, this));
        } else {
            getResult().setMessage(getActivity().getString(R.string.loadCertificatesError));
        }
    }

    public void executeAuthenticationTypeByConfig() {
        SystemParameters systemParameters = this.systemParametersService.getSystemParameters();

        // Unset goes to the offline password check, fixed calls the auth service directly without
        // loading certificates, and dynamic uses the certificate-checked online path; any other
        // value sets no next action.
        if (systemParameters.getAuthenticationTypes() == SystemParameters.routingFormTypeUnset)
            doOfflineAuthentication();
        else if (systemParameters.getAuthenticationTypes() == SystemParameters.routingFormTypeFixed) {
            LoginResponse loginResponse = this.authService.loginUmovme(this.login.getWorkspace(), this.login.getUser(), this.login.getPassword());
            getResult().setNextAction(new ActionDoLoginWithAuthResponse(getActivity(), this.login, loginResponse));
        } else if (systemParameters.getAuthenticationTypes() == SystemParameters.routingFormTypeDynamic) {
            doOnlineAuthentication();
        }
    }

    public void doOfflineAuthentication() {
        Agent agent = this.agentService.getCurrentAgent();
        // A wrong or changed local password falls back to online authentication rather than
        // failing.
        if (isCorrectPassword(agent)) {
            // In this environment the sync suggestion is skipped and the flow continues straight
            // away.
            if (this.agentService.isPlimorLogisticaEnvironment()) {
                continueFlow(agent);
            } else {
                DataResult<Void> dataResult = new DataService(getActivity()).mustShowSuggestionToSyncOnLogin();
                // When a sync suggestion is due, the user is asked: confirming goes online,
                // declining continues offline with the already loaded agent.
                if (dataResult.isOk()) {
                    getResult().setMessage(
                            new ActionMessage(null, dataResult.getMessage(), ActionMessageType.CONFIRMATION,
                                    new ActionMessage.ActionMessageCallback() {
                                        @Override
                                        public void onMessageDismissed(boolean confirmed) {
                                            if (confirmed)
                                                doOnlineAuthentication();
                                            else
                                                continueFlow(agent);
                                        }
                                    }));
                } else {
                    continueFlow(agent);
                }
            }
        } else {
            doOnlineAuthentication();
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
        AgentService agentService = new AgentService(getActivity());
        // The real-user name joins user and workspace with a dot, e.g. user "u1" in workspace "w1"
        // gives "u1.w1".
        agentService.setAgentAsRealUser(agentService.getCurrentAgent(),
                this.login.getUser() + "." + this.login.getWorkspace(), this.login.getPassword());
    }

}
