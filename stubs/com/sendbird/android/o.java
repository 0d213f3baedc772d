// Stand-in for the Sendbird SDK BaseMessage (obfuscated o; SDK not served): a chat message with its sender, time and text.
package com.sendbird.android;

public class o {
    private final Sender sender;
    private final long createdAt;
    private final String message;

    public o(Sender sender, long createdAt, String message) {
        this.sender = sender;
        this.createdAt = createdAt;
        this.message = message;
    }

    public Sender getSender() {
        return sender;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /** The text of the message. */
    public String getMessage() {
        return message;
    }
}
