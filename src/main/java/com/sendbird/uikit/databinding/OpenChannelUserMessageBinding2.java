/*
 * Binds a message, a channel value and an action handler into an OpenChannelUserMessageView
 * through FileMessageViewHelper.bind. The setters, and setVariable through them, store values in
 * inherited fields, set one dirty bit each and request a rebind. executeBindings takes the flags
 * under the lock and calls the helper once when any bit is set. invalidateAll goes through
 * markDirty, and onFieldChange reports no observable fields.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.BR;
import com.sendbird.uikit.handlers.ActionHandler;

public class OpenChannelUserMessageBinding2 extends OpenChannelUserMessageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The bits are 0x1 for message, 0x2 for channel and 0x4 for the event handler, and markDirty
     * sets 0x8. The initial -1L keeps the binding pending until the constructor finishes.
     */
    private long mDirtyFlags = -1L;

    public OpenChannelUserMessageBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private OpenChannelUserMessageBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.OpenChannelUserMessageView) bindings[0]
            );
        this.messageView.setTag(null);
        setRootTag(root);

        markDirty();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sendbird.android.o message = this.message;
        com.sendbird.android.d1 channel = this.openChannel;
        ActionHandler eventHandler = this.viewModel;
        // 0xf covers all four bits. For example, after setEventHandler alone the flags are 0x4, so
        // the helper still runs with whatever message and channel are currently stored.
        if ((dirtyFlags & 0xfL) != 0) {
            com.sendbird.uikit.widgets.FileMessageViewHelper.bind(this.messageView, message, channel, eventHandler);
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
        else if (BR.channel == variableId) {
            // Stores into the inherited openChannel field, while the variable id checked is
            // BR.channel.
            setChannel((com.sendbird.android.d1) variable);
        }
        else if (BR.eventHandler == variableId) {
            setEventHandler((ActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public void setMessage(com.sendbird.android.o Message) {
        this.message = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    public void setChannel(com.sendbird.android.d1 Channel) {
        this.openChannel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.channel);
        super.requestRebind();
    }

    public void setEventHandler(ActionHandler ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }
}
