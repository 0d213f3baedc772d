// Stand-in for the Sendbird UIKit widget OtherUserMessageView (SDK not served): it keeps the message it is bound to; drawing is the SDK's.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sendbird.android.k0;
import com.sendbird.android.o;
import com.sendbird.uikit.handlers.ActionHandler;
import com.sendbird.uikit.listeners.MessageListener;

public class OtherUserMessageView extends FrameLayout {
    o message;
    k0 channel;
    ActionHandler handler;
    MessageListener listener;

    public OtherUserMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
