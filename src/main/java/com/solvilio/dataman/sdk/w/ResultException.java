package com.solvilio.dataman.sdk.w;

/** Status exception for an invalid result */
public class ResultException extends StatusException {

    private static final long serialVersionUID = -2165075857554504379L;

    /**
     * Class constructor
     *
     * @param response Response string
     * @param status Response status code
     */
    public ResultException(String response, int status) {
        // Raised for an invalid result. It keeps the response string and status code of the reply.
        super(response, status);
    }
}
