// Stand-in for the Sendbird UIKit widget MessageRecyclerView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MessageRecyclerView extends FrameLayout {
    public MessageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
