// Stand-in for the Sendbird UIKit widget OpenChannelAdminMessageView (SDK not served): it keeps what it is bound to; drawing is the SDK's.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sendbird.android.h_2;

public class OpenChannelAdminMessageView extends FrameLayout {
    h_2 message;

    public OpenChannelAdminMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void drawMessage(OpenChannelAdminMessageView view, h_2 message) {
        view.message = message;
    }
}
