/*
 * Finishes a successful login: it records the login with the login service, reads any
 * change-password intent, queues work on the task execution job service and creates a single task
 * execution record. It then runs the event-condition-action manager with an after-login event that
 * wraps this action. The next screen is chosen in doActionFlow from the intent field that doAction
 * stored, so doAction must run first.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import br.com.alrorel.umov.eca.connector.context.output.Result;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.androidservice.TaskExceededExecutionJobIntentService;
import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;
import com.cyvavik.umovandroid.eca.business.EcaManager;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEventAfterLogin;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.TaskExecutionManagerStorableService;
import com.cyvavik.umovandroid.type.LoginType;

public class ActionAfterLoginSuccessful extends LinkedAction implements EcaFlowBehavior {

    private final LoginService loginService;
    private final boolean loginOnline;
    private Intent intent;
    private final Agent agent;
    private final LoginType loginType;

    public ActionAfterLoginSuccessful(Activity activity, Agent agent, boolean loginOnline, LoginType loginType) {
        super(activity);
        this.agent = agent;
        this.loginOnline = loginOnline;
        this.loginType = loginType;
        this.loginService = new LoginService(getContext());
    }

    @Override
    public void doAction() {
        // The third argument is the inverse of loginOnline, so true marks an offline login.
        loginService.onLoginSuccess(agent, loginType, !loginOnline);
        // Read after onLoginSuccess has run; a null result sends doActionFlow to the task list
        // instead of a password change.
        intent = loginService.getChangePasswordIntent();
        TaskExceededExecutionJobIntentService.enqueueWork(UMovApplication.getInstance());
        new TaskExecutionManagerStorableService(getContext()).createSingleRecord();

        EcaManager ecaManager = new EcaManager(getActivity());
        // The event is built around this object, whose doActionFlow implements the EcaFlowBehavior
        // callback that picks the next step.
        ecaManager.run(new EcaPlatformEventAfterLogin(this), getActivity());
    }

    @Override
    public void undoAction() {
        return;
    }

    @Override
    public void doActionFlow(Result result, boolean ok) {
        // Only the intent field decides the branch; the result and ok arguments are not read.
        runAndCheckResult(new Runnable() {
            @Override
            public void run() {
                // Either the task list becomes the next action or the change-password intent is
                // set, never both.
                if (intent == null) {
                    ActionShowTasks actionShowTasks = new ActionShowTasks(getActivity());
                    // A push message that came while no screen was open is shown on the task list.
                    actionShowTasks.setShowPushNotificationMessageAfterShowTasks(TaskExecutionManager.getInstance().getPushNotificationMessage() != null);
                    getResult().setNextAction(actionShowTasks);
                } else {
                    getResult().setIntent(intent);
                }
            }
        });
    }

    /**
     * The owning activity serves as the context; the constructor builds the login service from it.
     */
    public Context getContext() {
        return getActivity();
    }

    @Override
    public LinkedAction getAction() {
        return this;
    }

    @Override
    public void saveStateForRestore() {
        // intentionally left blank
    }
}
