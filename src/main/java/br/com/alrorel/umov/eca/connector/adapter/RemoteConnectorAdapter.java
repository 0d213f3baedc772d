/*
 * Sends the serialized context XML as a form POST to the connector's URI through an HttpClient
 * bound to the same connector. The connector timeout is converted to milliseconds before each
 * call. A 404 status is turned into URI_NOT_FOUND through validateResponse. Timeout, malformed URI
 * and other failures map to their own error codes, and only a timeout leads run to retry.
 */
package br.com.alrorel.umov.eca.connector.adapter;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.ResponseError;
import br.com.alrorel.umov.eca.exception.InvalidURIException;
import br.com.alrorel.umov.eca.exception.NotFoundURIException;
import br.com.alrorel.umov.eca.exception.TimeoutException;
import br.com.alrorel.umov.eca.http.ConnectorResponse;
import br.com.alrorel.umov.eca.http.Form;
import br.com.alrorel.umov.eca.http.HttpClient;

public abstract class RemoteConnectorAdapter extends ConnectorAdapter {

    private static final int MILISECONDS = 1000;

    private static final int NOT_FOUND = 404;
    protected HttpClient httpClient;

    protected RemoteConnectorAdapter(Connector connector, HttpClient httpClient) {
        super(connector);
        this.httpClient = httpClient;
        this.httpClient.setConnector(connector);
    }

    @Override
    public ConnectorResponse process() {
        ConnectorResponse connectorResponse = new ConnectorResponse();
        // With no configured timeout the client gets 0; a timeout of 30 becomes 30000.
        Integer timeout = new Integer(0);
        if(getTimeout() != null) {
            timeout = new Integer(getTimeout() * MILISECONDS);
        }
        try {
            httpClient.setTimeout(timeout);
            connectorResponse = httpClient.go(getUrl()).doPost(new Form(contextXml));
            // On a 404 the exception is thrown after the HTTP response was assigned, so the error
            // is set on that response and it is not marked as having one.
            validateResponse(connectorResponse);            
            connectorResponse.hasResponse(true);
        } catch (TimeoutException e) {
            connectorResponse.setError(ResponseError.TIMEOUT);
        } catch (InvalidURIException e) {
            connectorResponse.setError(ResponseError.MALFORMED_URI);
        } catch (NotFoundURIException e) {
            connectorResponse.setError(ResponseError.URI_NOT_FOUND);
        } catch (Exception e) {
            connectorResponse.setError(ResponseError.NOT_MAPPED);
            connectorResponse.setContent(e.getMessage());
        }
        return connectorResponse;
    }

    /**
     * Protected, so subclasses can reject further statuses by throwing NotFoundURIException, which
     * process maps to URI_NOT_FOUND.
     */
    protected void validateResponse(ConnectorResponse connectorResponse) throws NotFoundURIException {
        if(connectorResponse.getStatus() == NOT_FOUND) {
            throw new NotFoundURIException();
        }
    }

}
