package com.solvilio.dataman.sdk.w;

/** Exception that carries a response status */
public class StatusException extends SdkException {
    private static final long serialVersionUID = 6475467537145191640L;
    /** Protected response string */
    protected String response;
    /** Protected status code */
    protected int status;

    /**
     * Class constructor, builds the exception message
     * @param response Response string
     * @param status Response status code
     */
    public StatusException(String response, int status) {
        // The message shows only the numeric status. The response text is kept in the field for
        // callers.
        super("Response status: " + status);

        this.response = response;
        this.status = status;
    }
}
