/*
 * Logs the agent off unless a media sync is running, in which case only a message is returned.
 * With confirmation on, the result holds a confirmation message whose callback logs off only when
 * confirmed; otherwise logoff happens at once. Logoff may expire the conversation token on a
 * background thread, marks the activity to finish and releases data through ClearDataService. It
 * then chains either ActionExit or ActionGoToLoginOrTour, depending on the login-screen setting.
 * Services, system parameters and the current agent are captured in the constructor.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.MediaSyncController;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionLogoff extends LinkedAction {

	private final boolean showConfirmMessage;
    private final SettingsPropertiesService settingsPropertiesService;
    private final LoginService loginService;
    private final SystemParameters systemParameters;
    private final AuthService authService;
    /**
     * Captured at construction; its token is read later, when the expiry thread runs.
     */
    private final Agent agent;

    public ActionLogoff(Activity activity, boolean showLoadingMessage,
                        boolean showConfirmMessage) {
        super(activity, showLoadingMessage);
        this.showConfirmMessage = showConfirmMessage;
        settingsPropertiesService = new SettingsPropertiesService(getActivity());
        loginService = new LoginService(getActivity());
        systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
        authService = new AuthService(getActivity());
        agent = new AgentService(getActivity()).getCurrentAgent();
    }

	/**
	 * Confirmation is on by default.
	 */
	public ActionLogoff(Activity activity, boolean showLoadingMessage) {
		this(activity, showLoadingMessage, true);
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
    public void doAction() {
        MediaSyncController mediaSyncController = MediaSyncController.getInstance(getActivity());
        // A running photo sync blocks logoff fully, with no confirmation prompt.
        if (mediaSyncController.isSynchronizing())
            getResult().setMessage(LanguageService.getValue(getActivity(), "message.photoSyncExecution"));
        else {
            if (showConfirmMessage) {
                getResult().setMessage(new ActionMessage(null, LanguageService.getValue(getActivity(), "general.confirmExit"),
                        ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
                    @Override
                    public void onMessageDismissed(boolean confirmed) {
                        // A fresh ActionResult replaces the one holding the confirmation message,
                        // so what doLogoff sets goes on a clean result, or an empty one if
                        // declined.
                        setResult(new ActionResult());
                        if (confirmed) {
                           doLogoff();
                        }
                    }
                }));
            } else {
                doLogoff();
            }
        }
    }

    private void doLogoff() {
        // Started before local data is released; the thread reads the token from the Agent
        // captured in the constructor.
        expireConversationToken();
        getResult().setFinishActivity(true);
        new ClearDataService(getActivity()).releaseForLogoff();
        if (settingsPropertiesService.isNotShowLoginScreen()) {
            getResult().setNextAction(new ActionExit(getActivity()));
        } else {
            // Both arguments are null; the Login returned is handed to the next action as the
            // previously inserted login.
            Login loginPreviouslyInserted = loginService.createLogin(null, null);
            ActionGoToLoginOrTour nextAction = new ActionGoToLoginOrTour(getActivity(), loginPreviouslyInserted);
            nextAction.setCalledFromLogoff(true);
            getResult().setNextAction(nextAction);
        }
    }

    private void expireConversationToken() {
        // Only the fixed and dynamic routing-form authentication types expire a token; any other
        // type skips the call.
        if (systemParameters.getAuthenticationTypes() == SystemParameters.routingFormTypeFixed ||
                systemParameters.getAuthenticationTypes() == SystemParameters.routingFormTypeDynamic) {
            // doLogoff does not wait for this thread and does not see its outcome.
            Thread thread = new Thread(() -> authService.expireConversation(agent.getToken()));
            thread.start();
        }
    }

    @Override
	public void undoAction() {

	}
}
