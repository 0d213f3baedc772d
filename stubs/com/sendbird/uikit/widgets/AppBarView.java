// Stand-in for the Sendbird UIKit widget AppBarView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AppBarView extends FrameLayout {
    public AppBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
