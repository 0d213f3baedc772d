// Stand-in for the Sendbird UIKit widget PagerRecyclerView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PagerRecyclerView extends FrameLayout {
    public PagerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
