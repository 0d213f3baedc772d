// Stand-in for the Sendbird UIKit generated BR class (binding variable ids; SDK not served).
package com.sendbird.uikit;

/**
 * A generated BR class also has _all = 0. This stub has none.
 */
public final class BR {
    public static final int channel = 1;
    public static final int channelHandler = 2;
    public static final int emoji = 3;
    public static final int eventHandler = 4;
    public static final int fileMessage = 5;
    public static final int handler = 6;
    public static final int members = 7;
    public static final int message = 8;
    public static final int messageParams = 9;
    public static final int messageViewModel = 10;
    public static final int model = 11;
    public static final int muted = 12;
    public static final int presenter = 13;
    public static final int reaction = 14;
    public static final int reactionUser = 15;
    public static final int selected = 16;
    public static final int sender = 17;
    public static final int thumbnail = 18;
    public static final int thumbnailHandler = 19;
    public static final int user = 20;
}
