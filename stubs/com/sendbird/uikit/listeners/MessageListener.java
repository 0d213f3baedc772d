// Stand-in for the Sendbird UIKit MessageListener interface (SDK not served).
package com.sendbird.uikit.listeners;

public interface MessageListener {
}
