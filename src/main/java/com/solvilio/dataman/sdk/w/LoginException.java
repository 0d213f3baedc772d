package com.solvilio.dataman.sdk.w;

/** Exception that is thrown when the login has failed */
public class LoginException extends SdkException {
    private static final long serialVersionUID = 8502139038496338787L;

    /**
     * Class constructor
     */
    public LoginException() {
        // Fixed message. connect() throws it when awaitConnection returns false.
        super("Login has failed");
    }
}
