/*
 * Logs in automatically as a visitor. doAction builds a login through the login service and sets
 * visitor authentication as the next action. mustRetryAction returns true unconditionally, and
 * retryAction shows a confirmation message. Confirming repeats the visitor login, and declining
 * sets the exit action as the next step.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionExit;
import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionDoLoginWithAutomaticAuthentication extends LinkedAction {

    public ActionDoLoginWithAutomaticAuthentication(Activity activity) {
        super(activity);
    }

    private void doLoginAsVisitor() {
        LoginService loginService = new LoginService(getActivity());
        // The login comes entirely from the login service; no user input is involved.
        Login login = loginService.createLoginForAutomaticAuthentication();
        getResult().setNextAction(new ActionDoLoginWithVisitorAuthentication(getActivity(), login));
    }

    @Override
    public void doAction() {
        doLoginAsVisitor();
    }

    private void exitApp() {
        getResult().setNextAction(new ActionExit(getActivity()));
    }

    private void retryLogin() {
        doLoginAsVisitor();
    }

    private void showRetryMessage() {
        String message = getActivity().getResources().getString(R.string.doLoginWithAutomaticAuthenticationRetryMessage);

        // Whichever way the confirmation is answered, the callback sets the next action on this
        // action's result.
        ActionMessage actionMessage = new ActionMessage(null, message, ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
            @Override
            public void onMessageDismissed(boolean retry) {
                if (retry) {
                    retryLogin();
                } else {
                    exitApp();
                }
            }
        });

        getResult().setMessage(actionMessage);
    }

    @Override
    public void retryAction() {
        showRetryMessage();
    }

    @Override
    public boolean mustRetryAction() {
        // Returns true unconditionally; nothing in this class makes it depend on the outcome.
        return true;
    }

    @Override
    public void undoAction() {
        // intentionally left blank
    }

    @Override
    public void saveStateForRestore() {
        // intentionally left blank
    }
}
