// Stand-in for the Sendbird SDK AdminMessage (obfuscated h_2; SDK not served); the bindings only pass it on to the widgets.
package com.sendbird.android;

public class h_2 {
}
