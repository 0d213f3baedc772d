// Stand-in for the Sendbird SDK GroupChannel (obfuscated k0; SDK not served): there is no chat server, so a
// channel is found by its URL in this process and keeps the messages sent to it in memory.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class k0 {
    private static final Map<String, k0> channels = new HashMap<>();
    private final List<o> messages = new ArrayList<>();

    /** getChannel: the channel of this URL (created on first use). */
    public static synchronized k0 getChannel(String url) {
        if (!channels.containsKey(url)) {
            channels.put(url, new k0());
        }
        return channels.get(url);
    }

    /** The messages of the channel, oldest first. */
    public synchronized List<o> getMessages() {
        return new ArrayList<>(messages);
    }

    /** sendUserMessage: the text, sent by the connected user, stays in the channel. */
    public synchronized o sendUserMessage(String text) {
        o message = new o(new Sender(l1.getCurrentUserId()), System.currentTimeMillis(), text);
        messages.add(message);
        return message;
    }
}
