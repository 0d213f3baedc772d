// Stand-in for the Sendbird SDK GroupChannel (obfuscated k0; SDK not served); the bindings only pass it on to the widgets.
package com.sendbird.android;

public class k0 {
}
