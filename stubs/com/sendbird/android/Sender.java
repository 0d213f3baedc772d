// Stand-in for the Sendbird SDK Sender (the author of a message; SDK not served).
package com.sendbird.android;

public class Sender {
    private final String nickname;

    public Sender(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
