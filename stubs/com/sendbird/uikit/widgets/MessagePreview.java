// Stand-in for the Sendbird UIKit widget MessagePreview (SDK not served): it keeps what it is bound to; drawing is the SDK's.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sendbird.android.o;

public class MessagePreview extends FrameLayout {
    o message;

    public MessagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void bindMessage(MessagePreview view, o message) {
        view.message = message;
    }
}
