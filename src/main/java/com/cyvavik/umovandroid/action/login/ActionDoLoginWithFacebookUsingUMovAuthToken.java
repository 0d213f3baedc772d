/*
 * Logs an agent in from a workspace, login and token, taking one of three paths: hand off to the
 * change-person screen, log in offline when the verbas counter shows local data, or log in online
 * through a foreground sync. The offline and online paths both end in onSuccessfulLogin, which
 * stores the token, records the login and runs the after-login ECA event with this object as its
 * flow behavior. doActionFlow, the EcaFlowBehavior callback, then opens either the task list or
 * the intent the login service returned. Confirmation dialogs answer through onConfirmMessageYes
 * and onConfirmMessageNo, which use confirmationMessageType to know which question was asked.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import br.com.alrorel.umov.eca.connector.context.output.Result;

import com.cyvavik.umovandroid.action.ActionActivityLoginChangePerson;
import com.cyvavik.umovandroid.action.ActionExit;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;
import com.cyvavik.umovandroid.eca.business.EcaManager;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEventAfterLogin;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.DataService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.type.LoginType;

public class ActionDoLoginWithFacebookUsingUMovAuthToken extends ActionBehavior implements EcaFlowBehavior {

	/**
	 * Agent stored on the device, read once in the constructor; its login and token decide which
	 * branch run takes.
	 */
	private Agent agent;
	/**
	 * Set only after an online sync succeeds; onSuccessfulLogin passes it negated, so any login
	 * that skipped the sync is reported as offline.
	 */
	private boolean loginWasOnline;
	private String workspace;
	private String login;
	private String token;
	private boolean onlineLoginOnly;
	private SyncOptions syncOptions;
	/**
	 * Records which confirmation was shown last, so the yes and no handlers can tell a send-data
	 * question from a device-change question.
	 */
	private ConfirmationMessageType confirmationMessageType;
	/**
	 * Change-password intent captured by onSuccessfulLogin; when it is null, doActionFlow opens
	 * the task list instead.
	 */
	private Intent intent;

	private AgentService agentService;
	private DataService dataService;
	private MobileParametersService mobileParametersService;
	private SettingsPropertiesService settingsPropertiesService;
	private LoginService loginService;

	private enum ConfirmationMessageType {
		CONFIRM_SEND_DATA, CONFIRM_CHANGE_DEVICE
	}

	public ActionDoLoginWithFacebookUsingUMovAuthToken(Activity activity, SyncOptions syncOptions, boolean onlineLoginOnly, String workspace, String login, String token) {
		super(activity, true);

		this.syncOptions = syncOptions;
		this.onlineLoginOnly = onlineLoginOnly;
		this.workspace = workspace;
		this.login = login;
		this.token = token;

		agentService = new AgentService(activity);
		agent = agentService.getCurrentAgent();
		dataService = new DataService(activity);
		mobileParametersService = new MobileParametersService(activity);
		settingsPropertiesService = new SettingsPropertiesService(activity);
		loginService = new LoginService(activity);
	}

	@Override
	public void run() {
		if (workspaceAreFilled()) {
			// Verbas were reset and a different user, who is not on a first login, is signing in:
			// the given token is replaced by the stored agent's token before handing off to the
			// change-person flow.
			if (dataService.isResetedVerbas() && (!isFirtsLogin()) && (!isSameUser())) {
				this.token = agent.getToken();
				executeProxyAction(new ActionActivityLoginChangePerson(getActivity(), true, workspace, login, token, true));

			} else if (!onlineLoginOnly && SyncCounterAndVerbasService.getInstance(getContext()).getVerbas() >= 1) {
				// Offline only when online login isn't forced and the verbas counter is at least
				// 1; a counter of 0 sends the login online.
				doOfflineLoginWithFacebook();

			} else {
				// True keeps device-id validation on for the first online attempt.
				doOnlineLoginWithFacebook(true);
			}
		} else {
			// An empty workspace only shows a message; no login is attempted.
			showMessage(LanguageService.getValue(getActivity(), "message.workspaceMustBeFill"));
		}
	}

	private void doOfflineLoginWithFacebook() {
		if (isSameUser()) {
			// An ok result means the user is asked to send data first: yes logs in online, no logs
			// in offline at once.
			DataResult<Void> result = new DataService(getActivity()).mustShowSuggestionToSyncOnLogin();
			if (result.isOk()) {
				confirmationMessageType = ConfirmationMessageType.CONFIRM_SEND_DATA;
				showConfirmMessage(result.getMessage());

			} else {
				onSuccessfulLogin();
			}
		} else {
			// A different user goes to the change-person flow instead of reusing local data.
			executeProxyAction(new ActionActivityLoginChangePerson(getActivity(), true, workspace, login, token, true));
		}
	}

	private void doOnlineLoginWithFacebook(boolean mustValidateDeviceId) {
		// The header carries the token given to the constructor, not the stored agent's token.
		SyncHeader header = new SyncHeaderService(getActivity()).createHeader(0, token, true);
		// Passed as false only after the user confirms a device change, so the retry skips that
		// check.
		header.setMustValidateDeviceId(mustValidateDeviceId);
		new ForegroundSyncController(getActivity(), getProcessingDialog(), header, syncOptions, new SyncListener() {
			@Override
			public void onSyncBegin() {
			}

			@Override
			public void onSyncEnd(final boolean success, final SyncResult syncResult, final boolean syncMoreData) {
				runAndCheckResult(new Runnable() {
					@Override
					public void run() {
						if (success) {
							// The user is asked to accept the device change; yes retries without
							// validation, and no does nothing, since onConfirmMessageNo acts only
							// on the send-data question.
							if (syncResult.getDeviceChangedStatus().getStatus() == DeviceChangedStatus.Status.DEVICE_CHANGED_DETECTED) {
								confirmationMessageType = ConfirmationMessageType.CONFIRM_CHANGE_DEVICE;
								showConfirmMessage(syncResult.getDeviceChangedStatus().getMessage());

							} else if(syncResult.isStatusOk()) {
								// Must be set before onSuccessfulLogin so the login is reported as
								// online.
								loginWasOnline = true;
								onSuccessfulLogin();
							}
						} else {
							// A failed sync exits the app only when no login screen is shown;
							// otherwise the user stays on it.
							exitAppWhenNotExistLoginScreen();
						}
					}
				});
			}

			@Override
			public String getDataOnlineQuery() {
				return null;
			}

			@Override
			public ActionBehavior getActionBehavior() {
				// Gives the sync controller this outer action rather than the listener.
				return ActionDoLoginWithFacebookUsingUMovAuthToken.this;
			}
		}).sync();
	}

	private boolean isFirtsLogin() {
		// First login means a stored agent with an empty token; a null agent counts as not a first
		// login.
		return (agent != null && TextUtils.isEmpty(agent.getToken()));
	}

	private boolean isSameUser() {
		// Logins are compared ignoring case, so "Ana" and "ana" count as the same user.
		if (agent.getLogin().equalsIgnoreCase(login)) {
			return true;
		}
		return false;
	}

	private void onSuccessfulLogin() {
		// The token is set on the agent before createOrUpdate, so it is saved.
		agent.setToken(token);
		agentService.createOrUpdate(agent);
		loginService.onLoginSuccess(agent, LoginType.FACEBOOK, !loginWasOnline);
		// Kept in a field because doActionFlow reads it later, after the ECA event has run.
		this.intent = loginService.getChangePasswordIntent();
		EcaManager ecaManager = new EcaManager(getActivity());
		// This action is passed to the event as its flow behavior.
		ecaManager.run(new EcaPlatformEventAfterLogin(this), getActivity());
	}

	@Override
	public void doActionFlow(Result result, boolean isSuccess) {
		runAndCheckResult(new Runnable() {
			@Override
			public void run() {
				// Both outcomes set the activity to finish; only the destination differs.
				if (intent == null) {
					executeProxyAction(new ActionShowTasks(getActivity()));
				} else {
					getResult().setIntent(intent);
				}
				getResult().setFinishActivity(true);
			}
		});
	}

	private boolean workspaceAreFilled() {
		return !TextUtils.isEmpty(workspace);
	}

	protected void exitAppWhenNotExistLoginScreen() {
		if (settingsPropertiesService.isNotShowLoginScreen()) {
			getResult().setNextAction(new ActionExit(getActivity()));
		}
	}

	@Override
	public void onConfirmMessageYes() {
		// Yes always goes online: with validation for the send-data question and without it after
		// a device change.
		switch (confirmationMessageType) {
			case CONFIRM_SEND_DATA:
				doOnlineLoginWithFacebook(true);
				break;
			case CONFIRM_CHANGE_DEVICE:
				doOnlineLoginWithFacebook(false);
				break;
		}
	}

	@Override
	public void onConfirmMessageNo() {
		// Answering no to the send-data question still logs in, offline.
		if (confirmationMessageType == ConfirmationMessageType.CONFIRM_SEND_DATA) {
			onSuccessfulLogin();
		}
	}

	public Context getContext() {
		return getActivity();
	}

	@Override
	public ActionBehavior getAction() {
		return this;
	}

}
