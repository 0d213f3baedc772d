// Stand-in for the Sendbird UIKit widget SearchBarView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SearchBarView extends FrameLayout {
    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
