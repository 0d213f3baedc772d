// Stand-in for the Sendbird UIKit widget MyMessageStatusView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MyMessageStatusView extends FrameLayout {
    public MyMessageStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
