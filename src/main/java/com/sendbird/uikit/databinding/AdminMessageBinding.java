/*
 * Binds one h_2 message to the OpenChannelAdminMessageView at the layout root. setMessage stores
 * the value, sets dirty bit 0x1 and asks for a rebind. executeBindings later takes and clears the
 * flags under the object lock, then calls OpenChannelAdminMessageView.drawMessage if bit 0x1 or
 * 0x2 is set. The constructor's markDirty sets bit 0x2, so the first rebind draws even before any
 * message is set.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.BR;
import com.sendbird.uikit.widgets.OpenChannelAdminMessageView;

public class AdminMessageBinding extends AdminMessageBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    private final OpenChannelAdminMessageView adminMessageView;

    public AdminMessageBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings is asked for one slot because the only bound view is the root, with no
        // included layouts and no id-mapped children.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private AdminMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 0 of the mapped array is the root view, cast here to the admin message view.
        this.adminMessageView = (com.sendbird.uikit.widgets.OpenChannelAdminMessageView) bindings[0];
        // Clears the layout's binding tag on the root so the view is not mapped again, before
        // setRootTag attaches this binding to it.
        this.adminMessageView.setTag(null);
        setRootTag(root);
        // initialize
        markDirty();
    }

    public void setMessage(com.sendbird.android.h_2 Message) {
        this.message = Message;
        // The lock pairs with executeBindings, which reads and zeroes the flags under the same
        // monitor, so a bit set here is not lost between that read and reset.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.message == variableId) {
            setMessage((com.sendbird.android.h_2) variable);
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
        com.sendbird.android.h_2 message = this.message;
        // Mask 0x3 covers the setter bit 0x1 and the markDirty bit 0x2. For example, after
        // construction the flags are 0x2, and 0x2 & 0x3 = 2, so drawMessage runs with a null
        // message if none was set.
        if ((dirtyFlags & 0x3L) != 0) {
            com.sendbird.uikit.widgets.OpenChannelAdminMessageView.drawMessage(this.adminMessageView, message);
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
            // Replaces rather than ORs the flags, so a pending 0x1 is dropped, but 0x2 still
            // passes the 0x3 mask in executeBindings.
            mDirtyFlags = 1 << 1;
        }
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = -1;
}
