// Stand-in for the Sendbird UIKit widget EmojiView (SDK not served): it keeps what it is bound to; drawing is the SDK's.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sendbird.android.d0;

public class EmojiView extends FrameLayout {
    d0 emoji;

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void drawEmoji(EmojiView view, d0 emoji) {
        view.emoji = emoji;
    }
}
