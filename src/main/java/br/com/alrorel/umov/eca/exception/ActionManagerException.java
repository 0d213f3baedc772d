/*
 * Checked exception carrying only a message, with no wrapped cause.
 */
package br.com.alrorel.umov.eca.exception;

public class ActionManagerException extends Exception {

	private static final long serialVersionUID = 1L;

	public ActionManagerException(String message) {
		super(message);
	}
}
