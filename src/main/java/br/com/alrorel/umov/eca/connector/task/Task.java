/*
 * Base for every task, holding the connector to run against, a context string and an InputContext
 * through plain getters and setters. Nothing is set at construction, so each field stays null
 * until its setter has been called.
 */
package br.com.alrorel.umov.eca.connector.task;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;

public abstract class Task {
	private Connector connector;
	private String context;
	private InputContext inputContext;
	
	public Connector getConnector() {
		return connector;
	}

	public String getContext() {
		return context;
	}
	
	public InputContext getInputContext() {
		return inputContext;
	}

	public void setConnector(Connector connector) {
		this.connector = connector;
	}

	public void setContext(String context) {
		this.context = context;
	}
	
	public void setInputContext(InputContext inputContext) {
		this.inputContext = inputContext;
	}
}
