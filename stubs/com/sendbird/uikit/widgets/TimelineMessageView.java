// Stand-in for the Sendbird UIKit widget TimelineMessageView (SDK not served): it keeps what it is bound to; drawing is the SDK's.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sendbird.android.o;

public class TimelineMessageView extends FrameLayout {
    o message;

    public TimelineMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void drawMessage(TimelineMessageView view, o message) {
        view.message = message;
    }
}
