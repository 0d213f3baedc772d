/*
 * Mutable holder for one connector call's outcome: content text, an error object, an Integer
 * status that may be null, and a success flag. The flag is read and written through two overloads
 * of hasResponse, not through a get/set pair.
 */
package br.com.alrorel.umov.eca.http;

import br.com.alrorel.umov.eca.connector.ResponseError;

public class ConnectorResponse {
	private String content;
	private ResponseError error;
	private Integer status;
	private boolean success;

	public String getContent() {
		return content;
	}

	public ResponseError getError() {
		return error;
	}

	public Integer getStatus() {
		return status;
	}

	public boolean hasResponse() {
		return success;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setError(ResponseError error) {
		this.error = error;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void hasResponse(boolean has) {
		this.success = has;
	}
}
