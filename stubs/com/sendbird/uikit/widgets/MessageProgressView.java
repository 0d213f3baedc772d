// Stand-in for the Sendbird UIKit widget MessageProgressView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MessageProgressView extends FrameLayout {
    public MessageProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
