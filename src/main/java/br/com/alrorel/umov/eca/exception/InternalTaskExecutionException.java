/*
 * Checked exception carrying only a message, with no wrapped cause.
 */
package br.com.alrorel.umov.eca.exception;

public class InternalTaskExecutionException extends Exception {

	private static final long serialVersionUID = 1L;

	public InternalTaskExecutionException(String message){
		super(message);
	}
}
