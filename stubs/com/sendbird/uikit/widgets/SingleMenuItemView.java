// Stand-in for the Sendbird UIKit widget SingleMenuItemView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SingleMenuItemView extends FrameLayout {
    public SingleMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
