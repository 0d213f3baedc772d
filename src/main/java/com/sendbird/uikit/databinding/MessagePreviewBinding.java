/*
 * Binds an o-typed message to a MessagePreview that is also the layout root. setMessage stores the
 * value, sets dirty bit 0x1, notifies observers of BR.message and schedules a rebind.
 * executeBindings then takes the flags under the lock and, if any relevant bit is set, hands the
 * current message to MessagePreview.bindMessage.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class MessagePreviewBinding extends BaseMessagePreviewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0x1 marks a changed message and bit 0x2 marks a full invalidate. This initial all-ones
     * value is replaced in the constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public MessagePreviewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private MessagePreviewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.MessagePreview) bindings[0]
            );
        // The root is the messagePreview itself, so its mapping tag is cleared through that field
        // before setRootTag records this binding on it.
        this.messagePreview.setTag(null);
        setRootTag(root);
        // Sets 0x2, so the first pass calls bindMessage even before any message is set, passing
        // whatever mMessage holds, null at first.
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
            // 0x2 differs from the message bit, so a full invalidate triggers bindMessage whether
            // or not setMessage was called.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only BR.message is recognised, and other ids return false. A value that is not an o
        // fails the cast.
        if (com.sendbird.uikit.BR.message == variableId) {
            setMessage((com.sendbird.android.o) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMessage(com.sendbird.android.o Message) {
        this.mMessage = Message;
        synchronized(this) {
            // OR keeps a pending 0x2, so a message set right after construction leaves the flags
            // at 0x3 rather than 0x1.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners registered for BR.message on this observable binding that the value
        // changed.
        notifyPropertyChanged(com.sendbird.uikit.BR.message);
        // Schedules a later executeBindings pass rather than binding now, so several sets before
        // that pass cost one bindMessage call.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long __dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and zeroed in one locked step, so a setMessage arriving
            // mid-pass sets a fresh bit and gets its own later pass.
            __dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sendbird.android.o message = mMessage;
        // Tests both bits: after construction 0x2 & 0x3 = 0x2, and after setMessage 0x1 & 0x3 =
        // 0x1, and either result calls bindMessage. Flags of 0 skip the call.
        if ((__dirtyFlags & 0x3L) != 0) {
            com.sendbird.uikit.widgets.MessagePreview.bindMessage(this.messagePreview, message);
        }
    }

}
