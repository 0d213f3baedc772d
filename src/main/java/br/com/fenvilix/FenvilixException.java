/*
 * Unchecked exception for this package whose four constructors forward message and cause unchanged
 * to RuntimeException.
 */
package br.com.fenvilix;

class FenvilixException extends RuntimeException {

	private static final long serialVersionUID = -8039400262284675828L;

	public FenvilixException() {
		super();
	}

	public FenvilixException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public FenvilixException(String detailMessage) {
		super(detailMessage);
	}

	public FenvilixException(Throwable throwable) {
		super(throwable);
	}

}
