// Stand-in for the Sendbird UIKit generated base binding of the timeline (date) message row (SDK not served).
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.android.o;

public abstract class TimelineMessageBaseBinding extends ViewDataBinding {
    protected o message;

    protected TimelineMessageBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
