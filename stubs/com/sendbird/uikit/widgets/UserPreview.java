// Stand-in for the Sendbird UIKit widget UserPreview (SDK not served): it keeps what it is bound to; drawing is the SDK's.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sendbird.uikit.model.PreviewUser;

public class UserPreview extends FrameLayout {
    PreviewUser user;
    boolean muted;
    boolean selected;

    public UserPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void bindUserPreview(UserPreview view, PreviewUser user, boolean muted, boolean selected) {
        view.user = user;
        view.muted = muted;
        view.selected = selected;
    }
}
