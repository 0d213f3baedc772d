/*
 * Binds the video file message view at the layout root through
 * FileMessageViewHelper.bindVideoFileMessage, using the message, channel and handler fields of
 * MessageBaseBinding. setFileMessage, setChannel and setThumbnailHandler each store into one of
 * those fields, set bits 0x1, 0x2 and 0x4 and request a rebind, while invalidateAll sets 0x8.
 * executeBindings copies and clears the bits under the lock and makes one helper call with all
 * three current values when any bit is set.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.BR;

public class OpenChannelVideoFileMessageViewBinding extends MessageBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdMap = null;

    @NonNull
    private final com.sendbird.uikit.widgets.OpenChannelVideoFileMessageView videoFileMessageView;
    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces it with 0x8.
     */
    private long dirtyFlags = -1L;

    public OpenChannelVideoFileMessageViewBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // Slot count 1 and no id table give an array holding only the root, which is the video
        // view itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap));
    }

    private OpenChannelVideoFileMessageViewBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindingArguments) {
        super(bindingComponent, root, 0
        );
        this.videoFileMessageView = (com.sendbird.uikit.widgets.OpenChannelVideoFileMessageView) bindingArguments[0];
        this.videoFileMessageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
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
        // Handles BR.message, BR.channel and BR.thumbnailHandler in that order. Other ids return
        // false, and a value of the wrong type fails at its cast.
        if (BR.message == variableId) {
            setFileMessage((com.sendbird.android.i0) variable);
        }
        else if (BR.channel == variableId) {
            setChannel((com.sendbird.android.d1) variable);
        }
        else if (BR.thumbnailHandler == variableId) {
            setThumbnailHandler((com.sendbird.uikit.handlers.ActionHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFileMessage(@Nullable com.sendbird.android.i0 FileMessage) {
        // The value goes into MessageBaseBinding's message field under bit 0x1.
        this.message = FileMessage;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    public void setChannel(@Nullable com.sendbird.android.d1 Channel) {
        // The value goes into MessageBaseBinding's channel field under bit 0x2.
        this.channel = Channel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.channel);
        super.requestRebind();
    }
    public void setThumbnailHandler(@Nullable com.sendbird.uikit.handlers.ActionHandler ThumbnailHandler) {
        // The thumbnail handler is kept in MessageBaseBinding's handler field under bit 0x4.
        this.handler = ThumbnailHandler;
        synchronized(this) {
            dirtyFlags |= 0x4L;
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
        // The flags are copied and zeroed in one locked step, so a setter that runs while binding
        // sets its bit again and causes another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.sendbird.android.i0 message = this.message;
        com.sendbird.android.d1 channel = this.channel;
        com.sendbird.uikit.handlers.ActionHandler thumbnailHandler = this.handler;
        // 0xf covers bits 0x1 to 0x8. For example, setChannel alone leaves 0x2, and 0x2 & 0xf is
        // nonzero, so the helper runs with the stored message and handler as well, nulls included.
        if ((dirtyFlags & 0xfL) != 0) {
            com.sendbird.uikit.widgets.FileMessageViewHelper.bindVideoFileMessage(this.videoFileMessageView, message, channel, thumbnailHandler);
        }
    }

}
