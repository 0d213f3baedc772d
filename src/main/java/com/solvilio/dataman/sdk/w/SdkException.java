package com.solvilio.dataman.sdk.w;

/* Generic SDK exception */
public class SdkException extends Exception {
    private static final long serialVersionUID = 8767538842665975840L;

    /** Construct this exception
     * @param message Detailed explanation of the exception */
    public SdkException(String message) {
        // Base of the SDK's checked exceptions, carrying a text message.
        super(message);
    }
}
