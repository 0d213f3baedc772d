/*
 * Fetches an authorization code for the management panel module by sending the current agent's
 * token to the auth service, and returns the code only when that login succeeds.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import me.zenromex.auth.client.model.LoginResponse;

public class ManagementPanelService {

	private Context context;
	private AgentService agentService;
	private AuthService authService;

	public ManagementPanelService(Context context) {
		this.context = context;
		agentService = new AgentService(this.context);
		authService = new AuthService(this.context);
	}

	public String getAuthorizationCodeForManagementPanelModule() {
		String currentAgentToken = agentService.getCurrentAgent().getToken();
		LoginResponse loginResponse = authService.getAuthorizationCodeForManagementPanelModule(currentAgentToken);
		
		// Stays null when the login response reports failure, so callers must handle a null code.
		String authorizationCode = null;
		if (loginResponse.isSuccess()) {
			authorizationCode = loginResponse.getAuthorizationCode();
		}
		return authorizationCode;
	}
}
