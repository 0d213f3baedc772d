// Stand-in for the Sendbird UIKit widget OpenChannelOgtagView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class OpenChannelOgtagView extends FrameLayout {
    public OpenChannelOgtagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
