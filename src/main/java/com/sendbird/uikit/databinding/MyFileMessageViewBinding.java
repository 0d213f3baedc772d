/*
 * Binds the file message view at the layout root by gathering four values and passing them
 * together to MessageBinder.bindFileMessage. Each setter stores its value in an inherited field,
 * sets its own dirty bit (message 0x1, channel handler 0x2, user 0x4, thumbnail handler 0x8) and
 * requests a rebind, while invalidateAll sets 0x10. executeBindings copies and clears the bits
 * under the lock and makes one call with all four current values when any bit is set, so several
 * setter calls before a rebind lead to a single bind.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.BR;

public class MyFileMessageViewBinding extends MessageListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdMap = null;

    @NonNull
    private final com.sendbird.uikit.widgets.MyFileMessageView fileMessageView;
    /**
     * Starts as -1, with every bit set, until the constructor's invalidateAll replaces it with
     * 0x10.
     */
    private long dirtyFlags = -1L;

    public MyFileMessageViewBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // Slot count 1 and a null id table collect only the root, at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap));
    }

    private MyFileMessageViewBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindingArguments) {
        super(bindingComponent, root, 0
        );
        this.fileMessageView = (com.sendbird.uikit.widgets.MyFileMessageView) bindingArguments[0];
        this.fileMessageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids are checked in the order channel, message, channelHandler, thumbnailHandler. The
        // cast happens here, so a value of the wrong type for its id throws ClassCastException,
        // and unknown ids return false.
        if (BR.channel == variableId) {
            setUser((com.sendbird.android.k0) variable);
        }
        else if (BR.message == variableId) {
            setFileMessage((com.sendbird.android.i0) variable);
        }
        else if (BR.channelHandler == variableId) {
            setChannelHandler((com.sendbird.uikit.listeners.MessageListener) variable);
        }
        else if (BR.thumbnailHandler == variableId) {
            setThumbnailHandler((com.sendbird.uikit.handlers.ActionHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUser(@Nullable com.sendbird.android.k0 user) {
        // The value stored through BR.channel and setUser ends up in the inherited channel field
        // under bit 0x4.
        this.channel = user;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.channel);
        super.requestRebind();
    }
    public void setFileMessage(@Nullable com.sendbird.android.i0 FileMessage) {
        // The message goes into the inherited message field under bit 0x1.
        this.message = FileMessage;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    public void setChannelHandler(@Nullable com.sendbird.uikit.listeners.MessageListener ChannelHandler) {
        // The listener is stored in viewParams, and executeBindings reads it back from there as
        // channelHandler.
        this.viewParams = ChannelHandler;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.channelHandler);
        super.requestRebind();
    }
    public void setThumbnailHandler(@Nullable com.sendbird.uikit.handlers.ActionHandler ThumbnailHandler) {
        // The thumbnail handler is stored in messageParams under bit 0x8.
        this.messageParams = ThumbnailHandler;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.thumbnailHandler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.sendbird.android.i0 message = this.message;
        com.sendbird.uikit.listeners.MessageListener channelHandler = this.viewParams;
        com.sendbird.android.k0 channel = this.channel;
        com.sendbird.uikit.handlers.ActionHandler thumbnailHandler = this.messageParams;
        // 0x1f is the union of all five bits. For example, setFileMessage followed by
        // setThumbnailHandler leaves 0x1 | 0x8 = 0x9, and 0x9 & 0x1f is nonzero, so
        // bindFileMessage runs once with the message, the channel value, the thumbnail handler and
        // the listener, nulls included.
        if ((dirtyFlags & 0x1fL) != 0) {
            com.sendbird.uikit.widgets.MessageBinder.bindFileMessage(this.fileMessageView, message, channel, thumbnailHandler, channelHandler);
        }
    }

}
