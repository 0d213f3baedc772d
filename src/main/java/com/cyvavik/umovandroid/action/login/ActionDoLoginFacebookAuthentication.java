/*
 * Starts a Facebook login for a workspace and, on success, passes the access token on to the
 * sign-up-or-login step. doAction rejects a null or empty workspace with a message and an undo.
 * Otherwise it registers a callback on a fresh CallbackManager, hands that manager to
 * FacebookService and asks LoginManager for the email and public profile read permissions. The
 * outcome arrives later, in the callback, after doAction has returned.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.FacebookService;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.Arrays;

public class ActionDoLoginFacebookAuthentication extends LinkedAction {

    private CallbackManager callbackManager;
    private FacebookService facebookService;
    private String workspace;

    public ActionDoLoginFacebookAuthentication(Activity activity, String workspace) {
        super(activity, true);
        this.workspace = workspace;
        facebookService = FacebookService.getInstance();
    }

    private void doLoginFacebook() {
        // A new manager is created on every attempt, and it replaces the one FacebookService held
        // before.
        callbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, onFacebookCallback());
        facebookService.setCallbackManager(callbackManager);
        loginManager.logInWithReadPermissions(getActivity(), Arrays.asList("email", "public_profile"));
    }

    private FacebookCallback<LoginResult> onFacebookCallback() {
        return new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A missing or expired token ends the flow with nothing shown, and so do cancel
                // and error, whose handlers are empty.
                if (loginResult.getAccessToken() != null && !loginResult.getAccessToken().isExpired()) {
                    // The token is stored in the shared FacebookService, which is where the next
                    // action reads it from.
                    facebookService.setAccessToken(loginResult.getAccessToken());
                    // Runs the next step with signup false directly from inside the callback
                    // rather than through this action's result.
                    new ActionDoLoginFacebookSignUpOrLogIn(getActivity(), workspace, false).execute(true);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        };
    }

    /**
     * Only the message is set here; the caller sets the undo.
     */
    private void showMessageAndGoBackToLogin(String message) {
        getResult().setMessage(message);
    }

    @Override
    public void doAction() {
        // TextUtils.isEmpty treats null and the empty string alike, so both stop here.
        if (TextUtils.isEmpty(workspace)) {
            showMessageAndGoBackToLogin(LanguageService.getValue(getActivity(), "message.workspaceMustBeFill"));
            getResult().setUndo(true);
        } else {
            doLoginFacebook();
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
}
