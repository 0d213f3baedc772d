// Stand-in for the Sendbird UIKit widget EmojiReactionListView (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EmojiReactionListView extends FrameLayout {
    public EmojiReactionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
