// Stand-in for the Sendbird UIKit widget ProgressView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ProgressView extends FrameLayout {
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
