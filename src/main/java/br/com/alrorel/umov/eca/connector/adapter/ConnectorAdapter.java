/*
 * Drives one connector call as a fixed sequence. run writes the connector parameter into the input
 * context's event, serializes the context to XML, calls logIn, runs the subclass's process with
 * timeout retries, turns the response into a Result and calls logOut. Subclasses supply process,
 * logIn and logOut, and process reads contextXml and inputContext, which run fills first. Each run
 * overwrites the shared fields. When serialization throws EcaException, process is skipped and the
 * result is built from the exception's messages.
 */
package br.com.alrorel.umov.eca.connector.adapter;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.HashTokenParser;
import br.com.alrorel.umov.eca.connector.ResponseError;
import br.com.alrorel.umov.eca.connector.ResultBuilder;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.connector.context.output.Result;
import br.com.alrorel.umov.eca.exception.EcaException;
import br.com.alrorel.umov.eca.http.ConnectorResponse;
import br.com.alrorel.umov.eca.serialization.ParserResult;
import br.com.alrorel.umov.eca.serializer.InputContextXmlSerializer;

public abstract class ConnectorAdapter {

    protected Connector connector;
    protected String contextXml;
    protected ConnectorResponse connectorResponse;
    protected InputContext inputContext;
    /**
     * Outcome of the last run; stays null if a first run fails with an exception that has no
     * message list.
     */
    protected Result result;
    protected ResultBuilder resultBuilder;

    public ConnectorAdapter(Connector connector) {
        this.connector = connector;
        connectorResponse = new ConnectorResponse();
        // buildResult swaps in a fresh builder on every call, so this instance is only seen before
        // the first completed run.
        resultBuilder = new ResultBuilder(new ParserResult());
    }

    /**
     * Copies the connector's free entry parameter onto the event. When hash-token parsing is on,
     * tokens in it are first replaced by values from the input context; otherwise it passes
     * through unchanged.
     */
    private void addConnectorParameter(InputContext inputContext) {
        String connectorParameter = getConnectorParameter();
        String freeParam = connectorParameter;
        // The flag is a Boolean, so null counts as off instead of failing on unboxing.
        if(connector.isHashTokenParsingEnable() != null && connector.isHashTokenParsingEnable()) {
            HashTokenParser hashTokenParser = new HashTokenParser();
            freeParam = hashTokenParser.replaceTokensByValues(getConnectorParameter(), inputContext.getHashTokensValues());
        }
        inputContext.getEvent().setConnectorParameter(freeParam);
    }

    private void buildResult() {
        resultBuilder = new ResultBuilder(new ParserResult());
        // A timeout that used up its retries still has no response, so it ends up in buildError.
        if (connectorResponse.hasResponse()) {
            result = resultBuilder.build(connector, connectorResponse);
        } else {
            result = resultBuilder.buildError(connector, connectorResponse);
        }
    }

    /**
     * Joins the messages, each followed by a newline, into the default error result: for messages
     * A and B the text is A, newline, B, newline. With a null list, result is left as it was.
     */
    private void buildResultError(EcaException e) {
    	if(e.getErrorMessages() != null) {
    		StringBuffer buffer = new StringBuffer();

    		for(int i = 0; i < e.getErrorMessages().size(); i++) {
    			buffer.append(e.getErrorMessages().get(i));
    			buffer.append("\n");
    		}

    		result = new Result(connector.getDefaultReturnError());
    		result.setExceptionMessage(buffer.toString());
    	}
    }

    // Retries on timeout, at most 3 times, waiting 500 ms between attempts
    private void executeProcess() {
        int retryCount = 0;
        boolean canTryAgain = false;
        // The retry number is capped at 3 and null leaves it at 0. A value of 5 gives 3 retries,
        // so up to 4 calls, while zero or a negative value gives a single call.
        if (connector.getRetryNumber() != null) {
            retryCount = connector.getRetryNumber() < 3 ? connector.getRetryNumber() : 3;
        }
        do {
            // Reset on each pass so the loop stops unless this attempt earns a retry.
            canTryAgain = false;
            this.connectorResponse = process();
            // Only a missing response whose error is TIMEOUT is retried; a response or any other
            // error ends the loop after this call.
            if (!this.connectorResponse.hasResponse() && ResponseError.TIMEOUT.getId() == this.connectorResponse.getError().getId()) {
                if (retryCount > 0) {
                    retryCount--;
                    canTryAgain = true;
                }
            }
            if(canTryAgain) {
	            try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
		            // An interrupted wait stops the retries and replaces the timeout error on the
		            // last response with NOT_MAPPED and the exception message.
		            this.connectorResponse.setError(ResponseError.NOT_MAPPED);
		            this.connectorResponse.setContent(e.getMessage());
					break;
				}
            }
        } while (canTryAgain);
    }

    public String getConnectorParameter() {
        return connector.getEntryParameterFree();
    }

    public ConnectorResponse getConnectorResponse() {
        return connectorResponse;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Returned as configured; RemoteConnectorAdapter multiplies it by 1000 before handing it to
     * its HTTP client.
     */
    public Integer getTimeout() {
        return connector.getTimeout();
    }

    public String getUrl() {
        return connector.getUri();
    }

    protected void parseInputContextToXml(InputContext inputContext) throws EcaException {
        contextXml = new InputContextXmlSerializer(connector, inputContext).serialize();
    }

    public void run(InputContext inputContext) {
		boolean success = true;

        try {
        	addConnectorParameter(inputContext);
            // Stored before serialization so that process in a subclass can bind it.
            this.inputContext = inputContext;
            parseInputContextToXml(inputContext);
        } catch (EcaException e) {
        	buildResultError(e);
        	success = false;
		}

        // logIn runs even when preparation failed, and logOut always gets the current result,
        // which on failure is the one from buildResultError.
        logIn(inputContext);
        if(success) {
        	executeProcess();
			buildResult();
        }
		logOut(result);
    }

    protected abstract void logIn(InputContext inputContext);

    public abstract ConnectorResponse process();

    protected abstract void logOut(Result result);

}
