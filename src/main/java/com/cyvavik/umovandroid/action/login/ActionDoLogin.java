/*
 * Chooses the next login action without authenticating anything itself. It checks whether the
 * login screen is available, whether the user is logged in as a visitor and whether two-phase SMS
 * authentication is required, and it checks the bypass flag. From these it sets SMS step one,
 * automatic authentication, visitor authentication or user and password authentication as the next
 * action on its result.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.LoginService;

public class ActionDoLogin extends LinkedAction {

    private Login login;
    private boolean byPassTwoFactorAuthentication;

    public ActionDoLogin(Activity activity, Login login) {
        super(activity);
        this.login = login;
    }

    @Override
    public void doAction() {
        LoginService loginService = new LoginService(getActivity());

        // With no login screen, SMS step one follows when two-phase SMS is required, otherwise
        // automatic authentication; the bypass flag is ignored on this path.
        if (!loginService.isLoginScreenAvailable()) {
            if (loginService.mustUseTwoPhasesSMSAuthentication()) {
                getResult().setNextAction(new ActionDoLoginWithSMSAuthenticationStep1(getActivity(), login));
            } else {
                getResult().setNextAction(new ActionDoLoginWithAutomaticAuthentication(getActivity()));
            }
        } else {
            // A visitor login is checked before the SMS requirement, so it wins even when SMS
            // would be required.
            if (loginService.isLoggedInAsVisitor()) {
                getResult().setNextAction(new ActionDoLoginWithVisitorAuthentication(getActivity(), login));
            } else {
                if (loginService.mustUseTwoPhasesSMSAuthentication()) {
                    // This is the only place the bypass flag matters: it swaps SMS step one for
                    // user and password authentication.
                    if (byPassTwoFactorAuthentication) {
                        getResult().setNextAction(new ActionDoLoginWithUserAndPasswordAuthentication(getActivity(), login));
                    } else {
                        getResult().setNextAction(new ActionDoLoginWithSMSAuthenticationStep1(getActivity(), login));
                    }
                } else {
                    getResult().setNextAction(new ActionDoLoginWithUserAndPasswordAuthentication(getActivity(), login));
                }
            }
        }
    }

    @Override
    public void undoAction() {
        // intentionally left blank
    }

    /**
     * Defaults to false, and it only has an effect if it is set before doAction runs.
     */
    public void setByPassTwoFactorAuthentication(boolean byPassTwoFactorAuthentication) {
        this.byPassTwoFactorAuthentication = byPassTwoFactorAuthentication;
    }

    @Override
    public void saveStateForRestore() {
        // intentionally empty
    }
}
