// Stand-in for the Sendbird UIKit widget ChannelCoverView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ChannelCoverView extends FrameLayout {
    public ChannelCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
