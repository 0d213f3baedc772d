// Stand-in for the Sendbird UIKit widget EmoijReactionUserView (SDK not served): it keeps what it is bound to; drawing is the SDK's.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sendbird.android.x1;

public class EmoijReactionUserView extends FrameLayout {
    x1 user;

    public EmoijReactionUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void bindUser(EmoijReactionUserView view, x1 user) {
        view.user = user;
    }
}
