/*
 * Links the current agent's account to a social login session through the auth service. doAction
 * loads the agent and makes sure it has a conversation token. If the token is missing, it logs in
 * again with the stored credentials and persists the new token. bind then sends the token with the
 * session, and failures show up as a message on the result.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;

import me.zenromex.auth.client.model.AuthResponse;
import me.zenromex.auth.client.model.LoginResponse;

public class ActionBindWithFacebookSession extends LinkedAction {
	
	String token;
	
	Agent agent;
	String facebookSession;
	AgentService agentService;
	private AuthService authService;
	
	public ActionBindWithFacebookSession(Activity activity, String facebookSession) {
		super(activity);
		this.facebookSession = facebookSession;
	}

	@Override
	public void saveStateForRestore() { }

	@Override
	public void undoAction() { }

	private void bind() {
		
		authService = new AuthService(getActivity());
		
		AuthResponse authResponse = authService.bindUserFacebookAccount(token, facebookSession);
		
		// Status 200 marks the agent as linked. Status 401 also marks it linked but shows the
		// server message. Any other status only shows the message and leaves the agent's flag
		// unchanged.
		switch (authResponse.getStatus()) {
			case 200:
				setAgentWithFbFlag(agent);
				break;
			case 401:
				setAgentWithFbFlag(agent);
				getResult().setMessage(authResponse.getMessage());
				break;
			default:
				getResult().setMessage(authResponse.getMessage());
		}
	}
	
	@Override
	public void doAction() {
		
		agentService = new AgentService(getActivity());
		agent = agentService.getCurrentAgent();
		
		//No conversation token: log in again to obtain one
		if (TextUtils.isEmpty(agent.getToken())) {
			
			authService = new AuthService(getActivity());
			// Passes the second element of the login/workspace pair first and the first element
			// second, followed by the stored password.
			LoginResponse loginResponse = authService.loginUmovme(agent.getLoginAndWorkspace()[1], 
					agent.getLoginAndWorkspace()[0], agent.getPassword());
			
			if (authService.isSuccessfulResponse(loginResponse)) {
				agent.setToken(loginResponse.getConversationToken());
				agentService.update(agent);
				token = agent.getToken();
				bind();
			}
			else {
				getResult().setMessage(loginResponse.getMessage());
			}
		} 
		else {
			token = agent.getToken();
			bind();
		}
	}
	
	public void setAgentWithFbFlag(Agent currentAgent) {
		currentAgent.setLinkedWithFacebook(true);
		agentService.update(currentAgent);
	}

}
