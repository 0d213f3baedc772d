// Stand-in for the Sendbird UIKit widget EmojiReactionView (SDK not served): it keeps what it is bound to; drawing is the SDK's.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sendbird.android.i1;

public class EmojiReactionView extends FrameLayout {
    i1 reaction;

    public EmojiReactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void bindReaction(EmojiReactionView view, i1 reaction) {
        view.reaction = reaction;
    }
}
