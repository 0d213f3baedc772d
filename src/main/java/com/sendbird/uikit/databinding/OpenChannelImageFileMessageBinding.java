/*
 * Binds a file message, a channel and a thumbnail ActionHandler to the single
 * OpenChannelImageFileMessageView that forms the whole layout. The values are kept in the
 * inherited mMessage, mUser and mChannel fields; each setter also sets its own dirty bit (0x1,
 * 0x2, 0x4), and invalidateAll sets 0x8. executeBindings reads and clears the bits and, when any
 * is set, passes the three stored values to FileMessageViewHelper.bindFileMessage in one call.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sendbird.android.d1;
import com.sendbird.android.i0;
import com.sendbird.uikit.BR;
import com.sendbird.uikit.handlers.ActionHandler;
import com.sendbird.uikit.widgets.FileMessageViewHelper;
import com.sendbird.uikit.widgets.OpenChannelImageFileMessageView;

public class OpenChannelImageFileMessageBinding extends FileViewerBaseBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final OpenChannelImageFileMessageView messageView;

    private long mDirtyFlags = -1;

    public OpenChannelImageFileMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, sViewsWithIds));
    }

    private OpenChannelImageFileMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        super(bindingComponent, root, 0
        );
        this.messageView = (OpenChannelImageFileMessageView) bindings[0];
        // Clears the layout's tag on the view, then registers this binding as the root's tag.
        this.messageView.setTag(null);
        setRootTag(root);
        // invalidate flags to schedule the first binding
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        i0 fileMessage;
        d1 channel;
        ActionHandler thumbnail;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under one lock keeps a bit set by a concurrent setter for the
            // following pass.
            mDirtyFlags = 0;
        }
        fileMessage = this.mMessage;
        channel = this.mUser;
        thumbnail = this.mChannel;
        // Right after construction the flags are 0x8, and 0x8 & 0xf is nonzero, so the first pass
        // calls the helper even before any setter has run.
        if ((dirtyFlags & 0xfL) != 0) {
            FileMessageViewHelper.bindFileMessage(messageView, fileMessage, channel, thumbnail);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void setFileMessage(i0 fileMessage) {
        this.mMessage = fileMessage;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs registered property-change listeners, and requestRebind
        // then schedules executeBindings.
        notifyPropertyChanged(BR.fileMessage);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.fileMessage == variableId) {
            setFileMessage((i0) variable);
        } else if (com.sendbird.uikit.BR.channel == variableId) {
            setChannel((d1) variable);
        } else if (com.sendbird.uikit.BR.thumbnail == variableId) {
            setThumbnail((ActionHandler) variable);
        } else {
            // Ids other than fileMessage, channel and thumbnail return false.
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public void setChannel(d1 channel) {
        // Stored in "user", which executeBindings() reads back as the channel.
        this.mUser = channel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.sendbird.uikit.BR.channel);
        super.requestRebind();
    }

    public void setThumbnail(ActionHandler thumbnail) {
        // Stored in "channel", which executeBindings() reads back as the thumbnail handler.
        this.mChannel = thumbnail;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.sendbird.uikit.BR.thumbnail);
        super.requestRebind();
    }
}
