/*
 * Binds a layout whose root is itself the ChannelCoverView, so mapBindings needs one slot. The k0
 * value arrives through setVariable or setChannel and is stored in mChannel. executeBindings
 * evaluates nothing and only clears the dirty flags.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ChannelCoverBinding extends BaseChannelCoverBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no child view carries an id to look up; the only bound view is the root in slot
     * 0.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public ChannelCoverBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ChannelCoverBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.ChannelCoverView) bindings[0]
            );
        // Slot 0 is both the root and channelCover, so the tag is cleared through the field before
        // setRootTag attaches this binding to the root.
        this.channelCover.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x2 and schedules a pass; hasPendingBindings stays true until executeBindings
            // resets the flags.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Matches only BR.channel and returns false for any other id. A value that is not a k0
        // fails the cast with ClassCastException.
        if (com.sendbird.uikit.BR.channel == variableId) {
            setChannel((com.sendbird.android.k0) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChannel(com.sendbird.android.k0 Channel) {
        this.mChannel = Channel;
    }
    @Override
    protected void executeBindings() {
        // Nothing is bound from mChannel here, so clearing the flags is the whole pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits are set at first, then invalidateAll in the constructor replaces them with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
