// Stand-in for the Sendbird SDK Emoji (obfuscated d0; SDK not served); the bindings only pass it on to the widgets.
package com.sendbird.android;

public class d0 {
}
