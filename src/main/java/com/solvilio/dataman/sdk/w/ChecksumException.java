package com.solvilio.dataman.sdk.w;

/** Status exception for an incorrect checksum */
public class ChecksumException extends StatusException {
    private static final long serialVersionUID = 6227734607196498639L;

    /**
     * Class constructor
     *
     * @param response Response string
     * @param status Response status code
     */
    public ChecksumException(String response, int status) {
        // Raised when the checksum is incorrect. It keeps the response string and status code of
        // the reply.
        super(response, status);
    }
}
