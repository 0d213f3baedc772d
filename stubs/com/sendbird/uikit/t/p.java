// Stand-in for the Sendbird UIKit UserInfo (obfuscated t.p; SDK not served).
package com.sendbird.uikit.t;

public interface p {
    /** Profile image URL. */
    String a();

    /** User id. */
    String b();

    /** Nickname. */
    String c();
}
