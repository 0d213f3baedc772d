/*
 * Fluent HTTP client contract: accepting and go each return a client, so calls can chain before
 * doPost sends a Form and returns a ConnectorResponse. The connector and timeout are configured
 * through setters.
 */
package br.com.alrorel.umov.eca.http;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.exception.ApplicationNotFoundException;
import br.com.alrorel.umov.eca.exception.InvalidURIException;
import br.com.alrorel.umov.eca.exception.NotFoundURIException;
import br.com.alrorel.umov.eca.exception.TimeoutException;

public abstract interface HttpClient {
	HttpClient accepting(String aceept);
	HttpClient go(String URI) throws InvalidURIException;
	ConnectorResponse doPost(Form params) throws TimeoutException, ApplicationNotFoundException, NotFoundURIException;
	Connector getConnector();
	void setConnector(Connector connector);
	void setTimeout(Integer timeout);
}
