package com.solvilio.dataman.sdk.w;

/** Generic connection exception class */
public class ConnectionException extends Exception {
    private static final long serialVersionUID = 8661655465924294144L;

    /**
     * Class constructor
     * @param message Exception message text
     */
    public ConnectionException(String message) {
        // Generic connection failure that carries only a message.
        super(message);
    }
}
