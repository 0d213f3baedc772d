/*
 * Runs the connector through a LocalTask bound to the connector, the context XML and the input
 * context. Each known exception becomes its own error code: invalid URI, application not found and
 * timeout. Anything else becomes NOT_MAPPED with the exception message. logIn and logOut are
 * empty, so this adapter logs nothing on either side of the call.
 */
package br.com.alrorel.umov.eca.connector.adapter;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.ResponseError;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.connector.context.output.Result;
import br.com.alrorel.umov.eca.connector.task.LocalTask;
import br.com.alrorel.umov.eca.exception.ApplicationNotFoundException;
import br.com.alrorel.umov.eca.exception.InvalidURIException;
import br.com.alrorel.umov.eca.exception.TimeoutException;
import br.com.alrorel.umov.eca.http.ConnectorResponse;

public abstract class LocalConnectorAdapter extends ConnectorAdapter {

	/**
	 * Final, so one adapter always drives the same task, rebinding it on every process call.
	 */
	protected final LocalTask localTask;

    public LocalConnectorAdapter(Connector connector, LocalTask localTask) {
        super(connector);
        this.localTask = localTask;
    }

    private void bindLocalTask() {
        localTask.setConnector(connector);
        localTask.setContext(contextXml);
        localTask.setInputContext(inputContext);
    }

    @Override
    public ConnectorResponse process() {
        ConnectorResponse connectorResponse = new ConnectorResponse();
        try {
            bindLocalTask();
            connectorResponse = localTask.execute();
            // Marked as a response only after execute returns; any exception skips this, so run
            // builds an error result.
            connectorResponse.hasResponse(true);
        } catch (InvalidURIException e) {
            connectorResponse.setError(ResponseError.MALFORMED_URI);
        } catch (ApplicationNotFoundException e) {
            connectorResponse.setError(ResponseError.URI_NOT_FOUND);
        } catch( final TimeoutException e ) {
        	connectorResponse.setError(ResponseError.TIMEOUT);
        } catch (Exception e) {
            connectorResponse.setError(ResponseError.NOT_MAPPED);
            connectorResponse.setContent(e.getMessage());
        }
        return connectorResponse;
    }

	@Override
	protected void logIn(InputContext inputContext) {
	}

	@Override
	protected void logOut(Result result) {   }
}
