// Stand-in for the Sendbird UIKit widget ChannelPreview (SDK not served): it keeps what it is bound to; drawing is the SDK's.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sendbird.android.k0;

public class ChannelPreview extends FrameLayout {
    k0 channel;

    public ChannelPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void bindChannel(ChannelPreview view, k0 channel) {
        view.channel = channel;
    }
}
