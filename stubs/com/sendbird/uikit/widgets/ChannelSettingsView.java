// Stand-in for the Sendbird UIKit widget ChannelSettingsView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ChannelSettingsView extends FrameLayout {
    public ChannelSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
