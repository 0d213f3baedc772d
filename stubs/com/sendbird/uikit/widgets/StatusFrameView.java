// Stand-in for the Sendbird UIKit widget StatusFrameView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StatusFrameView extends FrameLayout {
    public StatusFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
