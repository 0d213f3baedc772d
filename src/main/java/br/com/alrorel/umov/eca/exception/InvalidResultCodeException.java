/*
 * Checked exception; ParserResult throws it with the message of a failed integer parse.
 */
package br.com.alrorel.umov.eca.exception;

public class InvalidResultCodeException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidResultCodeException(String paramString) {
		super(paramString);
	}

}
