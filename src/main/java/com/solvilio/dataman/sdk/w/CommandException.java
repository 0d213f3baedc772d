package com.solvilio.dataman.sdk.w;

/** Status exception for an invalid command */
public class CommandException extends StatusException {

    private static final long serialVersionUID = 5396889254844593735L;

    /**
     * Class constructor
     *
     * @param response Response string
     * @param status Response status code
     */
    public CommandException(String response, int status) {
        // Raised for an invalid command. It keeps the response string and status code of the
        // reply.
        super(response, status);
    }
}
