// Stand-in for the Sendbird UIKit widget MessageInputView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MessageInputView extends FrameLayout {
    public MessageInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
