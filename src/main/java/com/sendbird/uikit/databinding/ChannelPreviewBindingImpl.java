/*
 * Binds a single channel value onto a ChannelPreview that is also the layout root. setChannel, or
 * setVariable with the channel ID, stores the value, sets dirty bit 0x1 and schedules a rebind.
 * markDirty sets bit 0x2 and schedules a rebind. executeBindings later takes and clears the flags
 * under the lock and, when either bit is set, pushes the stored channel into the view through
 * ChannelPreview.bindChannel.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.android.k0;
import com.sendbird.uikit.BR;
import com.sendbird.uikit.widgets.ChannelPreview;

public class ChannelPreviewBindingImpl extends ChannelPreviewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    /**
     * No IDs are mapped: the only slot, 0, is the root view itself, which becomes channelPreview.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public ChannelPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    public void setChannel(k0 channel) {
        this.mChannel = channel;
        // Flag updates are synchronized because the rebind in executeBindings() reads and clears them under the
        // same lock.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.channel);
        super.requestRebind();
    }

    // Marks all bindings dirty and schedules a rebind.
    public void markDirty() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending 0x1 bit is replaced. The rebind still happens
            // because executeBindings tests both bits with 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the channel variable is accepted. Any other ID stores nothing and returns false.
        if (BR.channel == variableId) {
            setChannel((k0) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        k0 channel = this.mChannel;
        // Example: after construction the flags are 0x2, and a setChannel before the rebind runs
        // makes them 0x3. Either value passes this test, so the view is rebound once with the
        // latest channel.
        if ((dirtyFlags & 0x3L) != 0) {
            ChannelPreview.bindChannel(this.channelPreview, channel);
        }
    }

    private ChannelPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.ChannelPreview) bindings[0]
            );
        this.channelPreview.setTag(null);
        setRootTag(root);
        markDirty();
    }
}
