// Stand-in for the Sendbird UIKit widget ThemeableRecyclerView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ThemeableRecyclerView extends FrameLayout {
    public ThemeableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
