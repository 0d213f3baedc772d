// Stand-in for the Sendbird SDK User (obfuscated x1; SDK not served); the bindings only pass it on to the widgets.
package com.sendbird.android;

public class x1 {
}
