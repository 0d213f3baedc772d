/*
 * Checks a password change against the stored agent and local rules, then asks the profile service
 * to change it remotely. On success the agent data is prepared for a fresh login and the next
 * action is the login or tour screen; on failure the service's message is set on the result. The
 * class also acts as a sync listener. Its onSyncEnd clears the passwords held by the historical
 * service and, after a complete sync with an OK status, stores the new password locally and moves
 * to the task list. doAction itself starts no sync.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.ValidationResult;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ChangePasswordHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.profile.ProfileService;
import com.cyvavik.umovandroid.sync.SyncListener;

import me.zenromex.auth.client.model.AuthResponse;

public class ActionActivityChangePasswordOk extends LinkedAction implements SyncListener{
	
	private AgentService agentService;
	private ChangePasswordHistoricalService changePasswordHistoricalService;
	private LoginService loginService;
	private String currentPassword;
	private String newPassword;
	private String repeatNewPassword;
	/**
	 * Maximum length of the new password: 20 characters pass, 21 are rejected.
	 */
	private static final int CHARACTER_LIMIT = 20; 

	public ActionActivityChangePasswordOk(Activity activity, String currentPassword, String newPassword, String repeatNewPassword) {
		super(activity, true);
		this.currentPassword = currentPassword;
		this.newPassword = newPassword;
		this.repeatNewPassword = repeatNewPassword;
		changePasswordHistoricalService = new ChangePasswordHistoricalService(getActivity());
		agentService = new AgentService(getActivity());
		loginService = new LoginService(getActivity());
	}
	
	@Override
	public void doAction() {
		Agent agent = agentService.getCurrentAgent();
		String actualPassword = currentPassword;
		
		// The checks run in this order, and only the first failing one sets a message. A stored
		// password of null skips the current-password check.
		if (agent.getPassword() != null && !agent.getPassword().equals(actualPassword)){
			getResult().setMessage(LanguageService.getValue(getActivity(), "changePassword.message.wrongCurrentPassword"));
		} else if (TextUtils.isEmpty(newPassword)){
			getResult().setMessage(LanguageService.getValue(getActivity(), "changePassword.message.emptyNewPassword"));
		} else if (newPassword.toUpperCase().equals(currentPassword.toUpperCase())){
			getResult().setMessage(LanguageService.getValue(getActivity(), "changePassword.message.newPasswordMustBeDifferent"));
		} else if (!newPassword.equals(repeatNewPassword)){
			getResult().setMessage(LanguageService.getValue(getActivity(), "changePassword.message.wrongRepeatPassword"));
		} else if (newPassword.length() > CHARACTER_LIMIT){
			getResult().setMessage(LanguageService.getValue(getActivity(), "changePassword.message.maxLengthOfPasswordIsInvalid"));
		} else {
			// History and strength rules from the agent's validation settings are applied only
			// after every local check has passed.
			ValidationResult validationResult = changePasswordHistoricalService.validatePassword(agent.getPasswordValidation(), newPassword);
			if (!validationResult.getStatus()){
				getResult().setMessage(validationResult.getMessage());
			} else {
				updateAgentPassword();
			}
		}
	}

	@Override
	public void onSyncEnd(final boolean complete, final SyncResult result, boolean allowPartialRunning) {
		runAndCheckResult(new Runnable() {
			@Override
			public void run() {
				// The held passwords are cleared before the status is checked, so they are dropped
				// on both success and failure.
				changePasswordHistoricalService.setCurrentPassword(null);
				changePasswordHistoricalService.setNewPassword(null);
				if (complete && result.isStatusOk()){
					AgentService agentService = new AgentService(getActivity());
					Agent agent = agentService.getCurrentAgent();
					// The local copy is updated only after the server confirmed the change,
					// keeping the stored password in step with the remote one.
					agent.setPassword(newPassword);
					agentService.update(agent);
					getResult().setNextAction(new ActionShowTasks(getActivity()));
					getResult().setFinishActivity(true);
				}
			}
		});
	}

	@Override
	public void onSyncBegin() {

	}

	@Override
	public ActionBehavior getActionBehavior() {
		return null;
	}

	@Override
	public void undoAction() {

	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public String getDataOnlineQuery() {
		return null;
	}

	/**
	 * Replaces the agent service created in the constructor.
	 */
	public void setAgentService(AgentService agentService) {
		this.agentService = agentService;
	}

	/**
	 * Replaces the historical service created in the constructor.
	 */
	public void setChangePasswordHistoricalService(ChangePasswordHistoricalService changePasswordHistoricalService) {
		this.changePasswordHistoricalService = changePasswordHistoricalService;
	}

	/**
	 * Sends the agent's token with the current and new passwords, and waits for the response
	 * before choosing the next step.
	 */
	public void updateAgentPassword() {
		ProfileService profileService = new ProfileService(getActivity(), TaskExecutionManager.getInstance().getCurrentSections());
		AuthResponse authResponse = profileService.updateAgentPassword(agentService.getCurrentAgent().getToken(), currentPassword, newPassword);

		if(authResponse.isSuccess()) {
			agentService.prepapreDataAfterChangePassword();
			// The login is built with null arguments, so the user goes back to the login or tour
			// flow without saved credentials.
			getResult().setNextAction(new ActionGoToLoginOrTour(getActivity(), loginService.createLogin(null, null)));
			getResult().setFinishActivity(true);
		} else {
			getResult().setMessage(authResponse.getMessage());
		}
	}

}
