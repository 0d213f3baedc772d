// Stand-in for the Sendbird SDK OpenChannel (obfuscated d1; SDK not served); the bindings only pass it on to the widgets.
package com.sendbird.android;

public class d1 {
}
