// Stand-in for the Sendbird UIKit ChannelViewModel (SDK not served).
package com.sendbird.uikit.vm;

public class ChannelViewModel {
}
