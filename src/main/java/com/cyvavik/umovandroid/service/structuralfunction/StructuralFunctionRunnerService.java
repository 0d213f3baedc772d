/*
 * Base for structural functions. The constructor loads the current agent and an AuthService, which
 * are used to trade the agent's token for a module-specific authorization code. It also routes
 * user messages either to a toast or to a linked action's result.
 */
package com.cyvavik.umovandroid.service.structuralfunction;

import android.content.Context;
import android.widget.Toast;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;

import me.zenromex.auth.client.model.LoginResponse;
import me.zenromex.auth.client.types.ModuleType;

public abstract class StructuralFunctionRunnerService {

	private Context context;
	private AuthService authService;
	private Agent agent;
	private LinkedAction action;


	public StructuralFunctionRunnerService(Context context, LinkedAction action) {
		this.context = context;
		this.action = action;
		authService = new AuthService(context);
		// The agent is fetched once here; later token lookups use this snapshot.
		agent = new AgentService(context).getCurrentAgent();
	}

	/**
	 * Returns an empty string when the login response is not successful, so callers test for
	 * emptiness instead of catching errors.
	 */
	public String getAuthorizationCode(ModuleType moduleType) {
		LoginResponse loginResponse = authService.getAuthorizationCodeByModuleType(agent.getToken(), moduleType);

		if (loginResponse.isSuccess()) {
			return loginResponse.getAuthorizationCode();
		} else {
			return "";
		}
	}

	public Context getContext() {
		return context;
	}


	public void showMessage(String message) {

		// Without a linked action the message is shown as a long toast; with one it is stored on
		// the action's result and not shown here.
		if (action == null) {
			Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
		} else {
			action.getResult().setMessage(message);
		}


	}
}
