/*
 * Feeds four bound values into a MyUserMessageView through MessageBinder. Each setter stores its
 * value in an inherited field, sets its own dirty bit and requests a rebind. executeBindings then
 * reads and clears the flags under the lock and passes all four current values to
 * MessageBinder.bind. setVariable routes data-binding variable ids to those setters.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.BR;
import com.sendbird.uikit.handlers.ActionHandler;
import com.sendbird.uikit.listeners.MessageListener;

public class MyUserMessageBinding2 extends MyUserMessageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The bits are 0x1 for message, 0x2 for the message view model, 0x4 for channel and 0x8 for
     * the event handler, and markDirty sets 0x10. The initial -1L marks everything pending.
     */
    private long mDirtyFlags = -1L;

    public MyUserMessageBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private MyUserMessageBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.MyUserMessageView) bindings[0]
            );
        this.messageView.setTag(null);
        setRootTag(root);

        markDirty();
    }

    @Override
    protected void executeBindings() {
        // Copying and resetting under the lock means a setter that runs after this point sets a
        // fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sendbird.android.o message = this.message;
        MessageListener viewModel = this.listener;
        com.sendbird.android.k0 channel = this.channel;
        // The value from setMessageViewModel ends up in the local named viewModel, and the one
        // from setEventHandler ends up in eventHandler; bind takes the handler before the
        // listener.
        ActionHandler eventHandler = this.viewModel;
        // 0x1f covers all five bits, so any change binds all four values together. For example,
        // setChannel alone leaves 0x4, and 0x4 & 0x1f is non-zero.
        if ((dirtyFlags & 0x1fL) != 0) {
            com.sendbird.uikit.widgets.MessageBinder.bind(this.messageView, message, channel, eventHandler, viewModel);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.message == variableId) {
            setMessage((com.sendbird.android.o) variable);
        }
        else if (BR.messageViewModel == variableId) {
            setMessageViewModel((MessageListener) variable);
        }
        else if (BR.channel == variableId) {
            setChannel((com.sendbird.android.k0) variable);
        }
        else if (BR.eventHandler == variableId) {
            setEventHandler((ActionHandler) variable);
        }
        else {
            // Returning false tells the caller that this binding has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Assigns rather than ORs, dropping any other bits, but 0x10 alone still passes the 0x1f mask.
     */
    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    public void setMessageViewModel(MessageListener MessageViewModel) {
        this.listener = MessageViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.messageViewModel);
        super.requestRebind();
    }

    public void setMessage(com.sendbird.android.o Message) {
        this.message = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    public void setChannel(com.sendbird.android.k0 Channel) {
        this.channel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.channel);
        super.requestRebind();
    }

    public void setEventHandler(ActionHandler ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }
}
