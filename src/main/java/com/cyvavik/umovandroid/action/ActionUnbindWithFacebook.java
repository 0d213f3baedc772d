/*
 * Unlinks the current agent's Facebook account through AuthService, using the agent's token. On
 * status 200 the agent is marked as unlinked, switched to user/workspace/password login, saved,
 * and logged off. Any other status leaves the agent unchanged and shows the server's message.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.type.LoginType;

import me.zenromex.auth.client.model.AuthResponse;

public class ActionUnbindWithFacebook extends LinkedAction {
	private AuthService authService;

	public ActionUnbindWithFacebook(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		authService = new AuthService(getActivity());

		AgentService agentService = new AgentService(getActivity());
		Agent agent = agentService.getCurrentAgent();

		AuthResponse response = authService.unbindUserFacebookAccount(agent.getToken());

		// Only an exact 200 counts as success.
		if (response.getStatus() == 200) {
			agent.setLinkedWithFacebook(false);
			agent.setLoginType(LoginType.USER_WORKSPACE_PASSWORD);
			agentService.update(agent);
			getResult().setNextAction(new ActionLogoff(getActivity(), false, false));
		} else {
			getResult().setMessage(response.getMessage());
		}
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}

}
