/*
 * Checked exception with only the default constructor, so getMessage returns null.
 */
package br.com.alrorel.umov.eca.exception;

public class NotFoundURIException extends Exception {

	private static final long serialVersionUID = 1L;
}
