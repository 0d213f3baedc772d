/*
 * Abstract task whose execute produces a ConnectorResponse or reports failure through
 * InternalTaskExecutionException.
 */
package br.com.alrorel.umov.eca.connector.task;

import br.com.alrorel.umov.eca.exception.InternalTaskExecutionException;
import br.com.alrorel.umov.eca.http.ConnectorResponse;

public abstract class InternalTask extends Task {
	public abstract ConnectorResponse execute() throws InternalTaskExecutionException;
}
