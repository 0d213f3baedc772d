// Stand-in for the Sendbird UIKit widget OpenChannelSettingsView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class OpenChannelSettingsView extends FrameLayout {
    public OpenChannelSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
