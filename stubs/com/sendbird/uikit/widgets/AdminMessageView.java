// Stand-in for the Sendbird UIKit widget AdminMessageView (SDK not served): it keeps what it is bound to; drawing is the SDK's.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sendbird.android.h_2;

public class AdminMessageView extends FrameLayout {
    h_2 message;

    public AdminMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void bindMessage(AdminMessageView view, h_2 message) {
        view.message = message;
    }
}
