package com.solvilio.dataman.sdk.w;

/** Status exception for a timeout */
public class TimeoutException2 extends StatusException {
    private static final long serialVersionUID = 4304601590540158881L;

    /**
     * Class constructor
     *
     * @param response Response string
     * @param status Response status code
     */
    public TimeoutException2(String response, int status) {
        // Raised on a timeout. It keeps the response string and status code of the reply.
        super(response, status);
    }
}
