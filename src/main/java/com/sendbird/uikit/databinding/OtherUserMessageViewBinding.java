/*
 * Binds an OtherUserMessageView, passed to OtherUserMessageBinding as its messageView, by
 * gathering four values and handing them to MessageBinder.bindOtherUserMessage. The setters for
 * the user, the message, the channel handler and the thumbnail handler store into inherited fields
 * and set bits 0x4, 0x1, 0x2 and 0x8, while invalidateAll sets 0x10. executeBindings copies and
 * clears the flags under the lock and makes one bind call when any of the five bits is set.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.BR;

public class OtherUserMessageViewBinding extends OtherUserMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdMap = null;

    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces it with 0x10.
     */
    private long dirtyFlags = -1L;

    public OtherUserMessageViewBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // Slot count 1 with a null id table collects only the root, at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap));
    }

    private OtherUserMessageViewBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindingArguments) {
        // The root at slot 0 is cast to OtherUserMessageView and passed up, and its tag is then
        // cleared through the inherited messageView field.
        super(bindingComponent, root, 0, (com.sendbird.uikit.widgets.OtherUserMessageView) bindingArguments[0]
        );
        this.messageView.setTag( null);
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
        // Ids are checked in the order channel, message, channelHandler, thumbnailHandler. Unknown
        // ids return false, and a wrongly typed value throws ClassCastException at its cast.
        if (BR.channel == variableId) {
            setUser((com.sendbird.android.k0) variable);
        }
        else if (BR.message == variableId) {
            setOtherUserMessage((com.sendbird.android.o) variable);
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
        // BR.channel and setUser store into the inherited channel field under bit 0x4.
        this.channel = user;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.channel);
        super.requestRebind();
    }
    public void setOtherUserMessage(@Nullable com.sendbird.android.o OtherUserMessage) {
        // The message goes into the inherited message field, and bit 0x1 tracks it.
        this.message = OtherUserMessage;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    public void setChannelHandler(@Nullable com.sendbird.uikit.listeners.MessageListener ChannelHandler) {
        // The listener is stored in viewParams under bit 0x2, and executeBindings reads it back as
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
        // The flags are copied and reset inside one synchronized block, so a setter call during
        // binding is not lost but sets its bit again.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.sendbird.android.o sender = this.message;
        com.sendbird.uikit.listeners.MessageListener channelHandler = this.viewParams;
        com.sendbird.android.k0 channel = this.channel;
        com.sendbird.uikit.handlers.ActionHandler thumbnailHandler = this.messageParams;
        // 0x1f joins all five bits. For example, setUser then setChannelHandler leave 0x4 | 0x2 =
        // 0x6, and 0x6 & 0x1f is nonzero, so bindOtherUserMessage runs once with all four current
        // values, nulls included.
        if ((dirtyFlags & 0x1fL) != 0) {
            com.sendbird.uikit.widgets.MessageBinder.bindOtherUserMessage(this.messageView, sender, channel, thumbnailHandler, channelHandler);
        }
    }

}
