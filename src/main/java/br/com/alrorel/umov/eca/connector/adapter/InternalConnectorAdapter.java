/*
 * Runs the connector through an in-process InternalTask. process hands the task the connector, the
 * serialized context XML and the input context, then executes it. An
 * InternalTaskExecutionException becomes INTERNAL_TASK_ERROR and any other exception becomes
 * NOT_MAPPED, each keeping the exception message. Logging stays abstract for subclasses.
 */
package br.com.alrorel.umov.eca.connector.adapter;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.ResponseError;
import br.com.alrorel.umov.eca.connector.task.InternalTask;
import br.com.alrorel.umov.eca.exception.InternalTaskExecutionException;
import br.com.alrorel.umov.eca.http.ConnectorResponse;

public abstract class InternalConnectorAdapter extends ConnectorAdapter {

    protected InternalTask internalTask;

    public InternalConnectorAdapter(Connector connector, InternalTask internalTask) {
        super(connector);
        this.internalTask = internalTask;
    }

    /**
     * Must run before execute each time, since contextXml and inputContext are only filled by run.
     */
    private void bindInternalTask() {
        internalTask.setConnector(this.connector);
        internalTask.setContext(this.contextXml);
        internalTask.setInputContext(this.inputContext);
    }

    @Override
    public ConnectorResponse process() {
        // If execute throws, the error is recorded on this empty response rather than on one from
        // the task.
        ConnectorResponse connectorResponse = new ConnectorResponse();
        try {
            bindInternalTask();
            connectorResponse = internalTask.execute();
            // No path here sets TIMEOUT, so run never retries calls from this adapter.
            connectorResponse.hasResponse(true);
        } catch (InternalTaskExecutionException e) {
            connectorResponse.setError(ResponseError.INTERNAL_TASK_ERROR);
            connectorResponse.setContent(e.getMessage());
        } catch (Exception e) {
            connectorResponse.setError(ResponseError.NOT_MAPPED);
            connectorResponse.setContent(e.getMessage());
        }
        return connectorResponse;
    }

}
