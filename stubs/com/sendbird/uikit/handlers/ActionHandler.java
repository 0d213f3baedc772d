// Stand-in for the Sendbird UIKit ActionHandler interface (SDK not served).
package com.sendbird.uikit.handlers;

public interface ActionHandler {
}
