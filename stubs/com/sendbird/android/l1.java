// Stand-in for the Sendbird SDK main class SendBird (obfuscated l1; SDK not served): only its disconnect callback type.
package com.sendbird.android;

public class l1 {
    /** DisconnectHandler: told when the connection is closed. */
    public interface m {
        void a();
    }
}
