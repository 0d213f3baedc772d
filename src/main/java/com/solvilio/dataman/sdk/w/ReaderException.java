package com.solvilio.dataman.sdk.w;

/** Status exception for a reader error */
public class ReaderException extends StatusException {
    private static final long serialVersionUID = 5490887150695440157L;

    /**
     * Class constructor
     *
     * @param response Response string
     * @param status Response status code
     */
    public ReaderException(String response, int status) {
        // Raised for a reader error. It keeps the response string and status code of the reply.
        super(response, status);
    }
}
