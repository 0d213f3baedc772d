/*
 * Checked exception that ParserResult.parse throws, wrapping any parse failure's message.
 */
package br.com.alrorel.umov.eca.exception;

public class MalformedXmlException extends Exception {

	private static final long serialVersionUID = 1L;

	public MalformedXmlException(String message) {
		super(message);
	}
}
