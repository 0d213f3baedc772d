/*
 * Binds a file message, a channel and a thumbnail ActionHandler to the single
 * MyImageFileMessageView that forms the whole layout. Each setter stores its value, sets its own
 * dirty bit (0x1 message, 0x2 channel, 0x4 thumbnail), notifies the property and requests a
 * rebind, while invalidateAll sets 0x8. executeBindings snapshots and clears the bits, then makes
 * one MessageBinder.bindFileMessage call with all three current values whenever any bit is set.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sendbird.android.i0;
import com.sendbird.android.k0;
import com.sendbird.uikit.BR;
import com.sendbird.uikit.handlers.ActionHandler;
import com.sendbird.uikit.widgets.MessageBinder;
import com.sendbird.uikit.widgets.MyImageFileMessageView;

public class MyImageFileMessageBinding extends MyFileMessageBaseBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final MyImageFileMessageView messageView;

    private long mDirtyFlags = -1;

    public MyImageFileMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, sViewsWithIds));
    }

    private MyImageFileMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        super(bindingComponent, root, 0
        );
        this.messageView = (MyImageFileMessageView) bindings[0];
        this.messageView.setTag(null);
        setRootTag(root);
        // invalidate flags to schedule the first binding
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        i0 fileMessage;
        k0 channel;
        ActionHandler thumbnail;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the same lock as the read means a setter that runs while binding is
            // in progress leaves its bit for the next pass.
            mDirtyFlags = 0;
        }
        fileMessage = this.fileMessage;
        channel = this.channel;
        thumbnail = this.thumbnail;
        // Mask 0xf covers all four bits, so the view is rebound as a whole: setting the channel
        // and the thumbnail before a pass gives flags 0x6, and 0x6 & 0xf is nonzero, so one call
        // binds both along with the unchanged message.
        if ((dirtyFlags & 0xfL) != 0) {
            MessageBinder.bindFileMessage(messageView, fileMessage, channel, thumbnail);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count passed to the base is
        // 0, so there is no field change to react to.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void setFileMessage(i0 fileMessage) {
        this.fileMessage = fileMessage;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fileMessage);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.fileMessage == variableId) {
            setFileMessage((i0) variable);
        } else if (com.sendbird.uikit.BR.channel == variableId) {
            setChannel((k0) variable);
        } else if (com.sendbird.uikit.BR.thumbnail == variableId) {
            setThumbnail((ActionHandler) variable);
        } else {
            // Unknown ids return false.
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

    public void setChannel(k0 channel) {
        this.channel = channel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.channel);
        super.requestRebind();
    }

    public void setThumbnail(ActionHandler thumbnail) {
        this.thumbnail = thumbnail;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.thumbnail);
        super.requestRebind();
    }
}
