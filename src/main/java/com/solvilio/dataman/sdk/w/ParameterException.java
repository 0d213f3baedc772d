package com.solvilio.dataman.sdk.w;

/** Status exception for an invalid parameter */
public class ParameterException extends StatusException {
    private static final long serialVersionUID = -6481123246867139229L;

    /**
     * Class constructor
     *
     * @param response Response string
     * @param status Response status code
     */
    public ParameterException(String response, int status) {
        // Raised when a parameter is invalid. It keeps the response string and status code of the
        // reply.
        super(response, status);
    }
}
