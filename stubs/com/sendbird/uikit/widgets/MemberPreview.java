// Stand-in for the Sendbird UIKit widget MemberPreview (SDK not served).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MemberPreview extends FrameLayout {
    public MemberPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
