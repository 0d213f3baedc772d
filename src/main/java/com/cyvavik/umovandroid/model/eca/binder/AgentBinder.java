/*
 * Maps an app Agent to the connector Agent and rejects a null agent with IllegalArgumentException.
 * The central id becomes the id, the central client id becomes the workspace id, and the login and
 * third-party token are copied. Unlike its siblings, it is an instance method.
 */
package com.cyvavik.umovandroid.model.eca.binder;

import br.com.alrorel.umov.eca.connector.context.input.Agent;

public class AgentBinder extends GenericEcaBinder {
	public Agent createBinder(com.cyvavik.umovandroid.model.Agent agent) {
		if (agent == null) {
			throw new IllegalArgumentException("agent cannot be null");
		}

		Agent ecaAgent = new Agent();
		ecaAgent.setId(agent.getCentralId());
		ecaAgent.setWorkspaceId(agent.getCentralClientId());
		ecaAgent.setLogin(agent.getLogin());
		ecaAgent.setThirdPartyToken(agent.getThirdPartyToken());

		return ecaAgent;
	}
}
