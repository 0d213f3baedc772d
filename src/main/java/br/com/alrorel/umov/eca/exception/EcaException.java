package br.com.alrorel.umov.eca.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * Unchecked so the serializers can throw it from their constructors; collects every validation
 * message so one throw reports them all.
 */
public class EcaException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Final but mutable: messages accumulate over every addErroMessage call, and the getter
	 * returns this live list.
	 */
	private final List<String> errorMessages = new ArrayList<String>();

	public void addErroMessage(String message) {
		errorMessages.add(message);
	}

	public List<String> getErrorMessages() {
		return errorMessages;
	}

	@Override
	public String getMessage() {
		// With no messages added, the message is "[]" rather than null.
		return errorMessages.toString();
	}
}
