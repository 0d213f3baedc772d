/*
 * Binds one o value to the TimelineMessageView at the layout root; the message field is inherited
 * from TimelineMessageBaseBinding. setMessage stores the value, sets dirty bit 0x1, notifies
 * BR.message and requests a rebind. executeBindings zeroes the flags under the lock and calls
 * TimelineMessageView.drawMessage if bit 0x1 or 0x2 is set. markDirty sets only 0x2 during
 * construction, so the first pass draws whatever message is stored, which is null if none was set.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.BR;
import com.sendbird.uikit.widgets.TimelineMessageView;

public class TimelineMessageBinding extends TimelineMessageBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    private final TimelineMessageView timelineView;

    public TimelineMessageBinding(DataBindingComponent bindingComponent, View root) {
        // One slot: the root view itself, with no id-mapped children.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private TimelineMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.timelineView = (com.sendbird.uikit.widgets.TimelineMessageView) bindings[0];
        this.timelineView.setTag(null);
        setRootTag(root);
        // initialize
        markDirty();
    }

    public void setMessage(com.sendbird.android.o Message) {
        this.message = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only BR.message is accepted; other ids return false, and a value of another type fails
        // the cast with ClassCastException.
        if (BR.message == variableId) {
            setMessage((com.sendbird.android.o) variable);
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
        com.sendbird.android.o message = this.message;
        // For example, flags of 0x1 after setMessage give 0x1 & 0x3 = 1, so drawMessage runs with
        // the new value.
        if ((dirtyFlags & 0x3L) != 0) {
            com.sendbird.uikit.widgets.TimelineMessageView.drawMessage(this.timelineView, message);
        }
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
    public void markDirty() {
        synchronized (this) {
            // Overwrites the flags with 0x2, dropping a pending 0x1. The 0x2 bit still passes the
            // 0x3 mask, and the stored message is read in either case.
            mDirtyFlags = 1 << 1;
        }
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = -1;
}
