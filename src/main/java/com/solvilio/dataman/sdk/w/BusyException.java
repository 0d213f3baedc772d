package com.solvilio.dataman.sdk.w;

/** Status exception for a busy reader */
public class BusyException extends StatusException {
    private static final long serialVersionUID = -4018919073159439760L;

    /**
     * Class constructor
     *
     * @param response Response string
     * @param status Response status code
     */
    public BusyException(String response, int status) {
        // Raised when the reader is busy. It keeps the response string and status code of the
        // reply.
        super(response, status);
    }
}
