// Stand-in for the Sendbird SDK Reaction (obfuscated i1; SDK not served); the bindings only pass it on to the widgets.
package com.sendbird.android;

public class i1 {
}
