// Stand-in for the Sendbird UIKit widget AutoLinkTextView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoLinkTextView extends FrameLayout {
    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
