// Stand-in for the Sendbird UIKit widget OtherVideoFileMessageView (SDK not served): it keeps the message it is bound to; drawing is the SDK's.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sendbird.android.i0;
import com.sendbird.android.k0;
import com.sendbird.uikit.handlers.ActionHandler;

public class OtherVideoFileMessageView extends FrameLayout {
    i0 message;
    k0 channel;
    ActionHandler handler;

    public OtherVideoFileMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
