// Stand-in for the Sendbird SDK BaseMessage (obfuscated o; SDK not served): a chat message with its sender and time.
package com.sendbird.android;

public class o {
    private final Sender sender;
    private final long createdAt;

    public o(Sender sender, long createdAt) {
        this.sender = sender;
        this.createdAt = createdAt;
    }

    public Sender getSender() {
        return sender;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
