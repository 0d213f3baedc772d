/*
 * Turns a connector call's response into a Result, driven by the connector's return type and
 * treatment codes. build tries the success path first. Any ConnectorResponseException thrown there
 * sends the same response down the error path, which keeps whatever the success path had already
 * stored in the shared result field. buildError handles call failures instead, swapping the
 * content for the connector's call error or timeout message. The result is created once per
 * builder and filled in place, so reusing a builder carries over fields set earlier.
 */
package br.com.alrorel.umov.eca.connector;

import br.com.alrorel.umov.eca.connector.context.output.Result;
import br.com.alrorel.umov.eca.exception.ConnectorResponseException;
import br.com.alrorel.umov.eca.http.ConnectorResponse;
import br.com.alrorel.umov.eca.serialization.ParserResult;

public class ResultBuilder {

	private Result result;
	private ParserResult resultParser;

	public ResultBuilder(ParserResult resultParser) {
		this.resultParser = resultParser;
		this.result = new Result();
	}

	/**
	 * A parser exception does not propagate; it becomes a Result built from the exception's
	 * message.
	 */
	private void bindResultWithResponse(String response) {
		try {
			this.result = this.resultParser.parse(response);
		} catch (Exception e) {
			this.result = new Result(e.getMessage());
		}
	}

	/**
	 * Sets code and content from the raw response first. For the HTML type the treatment text then
	 * replaces the content; for every other type it goes into the message.
	 */
	private Result errorStrategy(Connector config, ConnectorResponse response, String message) {
		this.result.setCode(response.getStatus());
		this.result.setContent(response.getContent());
		this.result.setExceptionMessage(message);
		
		if (ReturnType.getByValue(config.getReturnType()).getValue() == ReturnType.HTML) {
			this.result.setContent(getErrorResult(config));
			return this.result;
		}

		this.result.setMessage(getErrorResult(config));

		return this.result;
	}

	/**
	 * Code 3 joins the configured error message and the current result message with a newline;
	 * values outside 0 to 3 give null. The URI message is the result as the success path left it,
	 * so it is the parsed message only when parsing was reached.
	 */
	private String getErrorResult(Connector config) {
		int errorHandling = Integer.parseInt(config.getTreatmentError().toString());

		switch (errorHandling) {
		case TreatmentError.WITHOUT_MESSAGE:
			return null;
		case TreatmentError.WITH_DEFAULT_MESSAGE:
			return config.getErrorMessage();
		case TreatmentError.WITH_URI_MESSAGE:
			return this.result.getMessage();
		case TreatmentError.WITH_DEFAULT_URI_MESSAGE:
			return config.getErrorMessage() + "\n" + this.result.getMessage();
		}

		return null;
	}

	/**
	 * Same scheme as getErrorResult but without the combined case; code 2 keeps the message the
	 * parser produced.
	 */
	private String getSuccessResult(Connector config, Result result) {
		int successTreatment = Integer.parseInt(config.getTreatmentSuccess().toString());

		switch (successTreatment) {
		case TreatmentSuccess.WITHOUT_MESSAGE:
			return null;
		case TreatmentSuccess.WITH_DEFAULT_MESSAGE:
			return config.getSuccessfulMessage();
		case TreatmentSuccess.WITH_URI_MESSAGE:
			return result.getMessage();
		}

		return null;
	}

	/**
	 * NO_RETURN accepts any status. HTML checks the HTTP status against the expected code. Every
	 * other type parses the body and checks the code the parser found.
	 */
	private Result successStrategy(Connector config, ConnectorResponse response) throws ConnectorResponseException {		
		ReturnType returnType = ReturnType.getByValue(config.getReturnType());

		if (returnType.getValue() == ReturnType.NO_RETURN) {
			this.result.setCode(response.getStatus());
			this.result.setContent(response.getContent());

			return this.result;
		} else if (returnType.getValue() == ReturnType.HTML) {
			verifySuccessCall(response.getStatus(), config.getSuccessfulReturnCode());

			this.result.setCode(response.getStatus());
			this.result.setContent(response.getContent());

			return this.result;
		}

		// A null body for a parsed type is returned as it is, with no parsing and no code check.
		if (response.getContent() == null) {
			this.result.setCode(response.getStatus());
			this.result.setContent(response.getContent());

			return this.result;
		}

		bindResultWithResponse(response.getContent());

		// A parsed result without a code is treated as an error carrying the parser's message.
		if (this.result.getCode() == null) {
			throw new ConnectorResponseException(this.result.getMessage());
		}
		
		verifySuccessCall(this.result.getCode(), config.getSuccessfulReturnCode());
		this.result.setMessage(getSuccessResult(config, this.result));
		validateMessageResult(config, returnType, this.result);

		return this.result;
	}

	/**
	 * Only the message-free success treatment may leave the message null; returnType is not read.
	 */
	private static void validateMessageResult(Connector config, ReturnType returnType, Result result)
			throws ConnectorResponseException {
		
		if (result.getMessage() == null) {
			if (TreatmentSuccess.getByValue(config.getTreatmentSuccess()).getValue() != TreatmentSuccess.WITHOUT_MESSAGE) {
				throw new ConnectorResponseException("Result message is required for umov types");
			}
		}

	}

	/**
	 * Passes only when both codes are null or both are equal: status 200 with expected 200L
	 * passes, while 200 with an expected null throws.
	 */
	private void verifySuccessCall(Integer returnCode, Long expectedReturnCode) throws ConnectorResponseException {			
		if (returnCode == null && expectedReturnCode == null) {
			return;
		}

		if (returnCode != null && expectedReturnCode != null) {
			if (returnCode != Integer.parseInt(expectedReturnCode.toString())) {
				throw new ConnectorResponseException(
						("Codigo do conector esperado: " + expectedReturnCode + " - " + "Codigo retornando:" + returnCode));
			}
			return;
		}

		if(returnCode == null && expectedReturnCode != null) {
			throw new ConnectorResponseException("Codigo do conector esperado \u00e9 diferente de nulo e o que retornou \u00e9 nulo");			
		} else if (returnCode != null && expectedReturnCode == null){
			throw new ConnectorResponseException("Codigo do conector esperado \u00e9 nulo e o que retornou \u00e9 diferente de nulo");			
		}		
	}

	/**
	 * Never lets a ConnectorResponseException escape; failures come back as error results.
	 */
	public Result build(Connector config, ConnectorResponse response) {
		try{
			return successStrategy(config, response);	
		}catch(ConnectorResponseException e){
			return errorStrategy(config, response, e.getMessage());
		}		
	}

	/**
	 * Requires response.getError() to be non-null, because its id is read in the first comparison.
	 */
	public Result buildError(Connector config, ConnectorResponse response) {
		
		// For a malformed or missing URI, call error code 0 clears the content and 1 puts in the
		// connector's call error message; any other code leaves the content unchanged.
		if (ResponseError.MALFORMED_URI.getId() == response.getError().getId()
				|| ResponseError.URI_NOT_FOUND.getId() == response.getError().getId()) {
			int callErrorHandling = Integer.parseInt(config.getCallErrorHandling().toString());
			
			if (callErrorHandling == CallErrorHandling.NO_MESSAGE) {
				response.setContent(null);
			}
			if (callErrorHandling == CallErrorHandling.CALL_ERROR_MESSAGE) {
				response.setContent(config.getCallErrorMessage());
			}
		}
		// A timeout follows the same scheme, using the timeout error message.
		if (ResponseError.TIMEOUT.getId() == response.getError().getId()) {
			int timeoutHandling = Integer.parseInt(config.getTimeoutHandlingError().toString());
			if (timeoutHandling == TimeoutHandlingError.NO_MESSAGE) {
				response.setContent(null);
			}
			if (timeoutHandling == TimeoutHandlingError.DEFAULT_MESSAGE) {
				response.setContent(config.getTimeoutErrorMessage());
			}
		}
		if (ResponseError.NOT_MAPPED.getId() == response.getError().getId()) {
			response.setContent(ResponseError.NOT_MAPPED.getMessage());
		}
		if(response.getError() != null){
			this.result.setExceptionMessage(response.getError().getMessage());
		}
		
		// The content, possibly replaced above, becomes the message, and the raw status becomes
		// the code.
		this.result.setCode(response.getStatus());
		this.result.setMessage(response.getContent());
		
		return this.result;
	}

}
