// Stand-in for the Sendbird UIKit SendBirdUIKitAdapter (obfuscated p.a_2; SDK not served): what the app gives to init.
package com.sendbird.uikit.p;

import com.sendbird.uikit.t.p;

public interface a_2 {
    /** The user to connect as. */
    p a();

    /** The application id. */
    String b();

    /** The access token of the user. */
    String c();
}
