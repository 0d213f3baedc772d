/*
 * Holds the view for the user's own message plus four protected fields named channel, viewModel,
 * listener and message. This class only declares those four fields; the constructor sets nothing
 * but the view.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.android.k0;
import com.sendbird.android.o;
import com.sendbird.uikit.handlers.ActionHandler;
import com.sendbird.uikit.listeners.MessageListener;
import com.sendbird.uikit.widgets.MyUserMessageView;

public abstract class MyUserMessageBinding extends ViewDataBinding {
    protected k0 channel;

    protected ActionHandler viewModel;

    protected MessageListener listener;

    protected o message;
    public final MyUserMessageView messageView;

    protected MyUserMessageBinding(Object bindingComponent, View root, int localFieldCount,
            MyUserMessageView messageView) {
        super(bindingComponent, root, localFieldCount);
        this.messageView = messageView;
    }
}
