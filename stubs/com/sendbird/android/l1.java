// Stand-in for the Sendbird SDK main class SendBird (obfuscated l1; SDK not served): the connected user and the
// disconnect callback type.
package com.sendbird.android;

public class l1 {
    private static String currentUserId;

    /** connect: the user the chat runs for (no chat server is reached); null when disconnected. */
    public static void connect(String userId) {
        currentUserId = userId;
    }

    public static String getCurrentUserId() {
        return currentUserId;
    }

    /** DisconnectHandler: told when the connection is closed. */
    public interface m {
        void a();
    }
}
