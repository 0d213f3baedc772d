/*
 * Holds an open channel user message view plus three protected fields, openChannel, viewModel and
 * message, which this class declares but never assigns. The constructor sets only the view.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.android.d1;
import com.sendbird.android.o;
import com.sendbird.uikit.handlers.ActionHandler;
import com.sendbird.uikit.widgets.OpenChannelUserMessageView;

public abstract class OpenChannelUserMessageBinding extends ViewDataBinding {
    protected d1 openChannel;

    protected ActionHandler viewModel;

    protected o message;
    public final OpenChannelUserMessageView messageView;

    protected OpenChannelUserMessageBinding(Object bindingComponent, View root, int localFieldCount,
            OpenChannelUserMessageView messageView) {
        super(bindingComponent, root, localFieldCount);
        this.messageView = messageView;
    }
}
