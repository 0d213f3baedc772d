// Stand-in for the Sendbird UIKit widget RoundCornerView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundCornerView extends FrameLayout {
    public RoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
