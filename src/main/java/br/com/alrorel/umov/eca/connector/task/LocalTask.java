/*
 * Abstract task whose execute produces a ConnectorResponse; the throws clause also lists plain
 * Exception, so callers must handle any checked exception, not only the named ones.
 */
package br.com.alrorel.umov.eca.connector.task;

import br.com.alrorel.umov.eca.exception.ApplicationNotFoundException;
import br.com.alrorel.umov.eca.exception.InvalidURIException;
import br.com.alrorel.umov.eca.exception.TimeoutException;
import br.com.alrorel.umov.eca.http.ConnectorResponse;

public abstract class LocalTask extends Task {
	public abstract ConnectorResponse execute() throws InvalidURIException, TimeoutException, ApplicationNotFoundException, Exception;
}
