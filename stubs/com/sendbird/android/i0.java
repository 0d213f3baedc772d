// Stand-in for the Sendbird SDK FileMessage (obfuscated i0; SDK not served).
package com.sendbird.android;

public class i0 extends o {
    public i0(Sender sender, long createdAt) {
        super(sender, createdAt, "");
    }
}
