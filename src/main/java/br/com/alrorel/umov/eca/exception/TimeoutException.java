/*
 * Checked exception constructible with or without a message; without one, getMessage returns null.
 */
package br.com.alrorel.umov.eca.exception;

public class TimeoutException extends Exception {

	private static final long serialVersionUID = 1L;

	public TimeoutException(String message) {
			super(message);
	}

	public TimeoutException() {
	}

}
