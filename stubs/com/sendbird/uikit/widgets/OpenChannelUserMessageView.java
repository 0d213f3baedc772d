// Stand-in for the Sendbird UIKit widget OpenChannelUserMessageView (SDK not served): it keeps the message it is bound to; drawing is the SDK's.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sendbird.android.d1;
import com.sendbird.android.o;
import com.sendbird.uikit.handlers.ActionHandler;

public class OpenChannelUserMessageView extends FrameLayout {
    o message;
    d1 channel;
    ActionHandler handler;

    public OpenChannelUserMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
