/*
 * Binds one h_2 value to the AdminMessageView that is the root of its layout. setVariable or
 * setMessage stores the value in the inherited channel field, sets bit 0x1 of dirtyFlags and
 * requests a rebind, while invalidateAll sets bit 0x2. ViewDataBinding later calls
 * executeBindings, which copies and clears the flags under the object's lock and, if either bit
 * was set, passes the view and the stored value to AdminMessageView.bindMessage.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.BR;

public class AdminMessageViewBinding extends MessageHolderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdMap = null;

    @NonNull
    private final com.sendbird.uikit.widgets.AdminMessageView adminMessageView;
    /**
     * Starts as -1, with every bit set, so a rebind is pending from the start; the constructor's
     * invalidateAll then replaces it with 0x2.
     */
    private long dirtyFlags = -1L;

    public AdminMessageViewBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // With a slot count of 1 and no id table, mapBindings collects only the root view, which
        // lands at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap));
    }

    private AdminMessageViewBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindingArguments) {
        super(bindingComponent, root, 0
        );
        this.adminMessageView = (com.sendbird.uikit.widgets.AdminMessageView) bindingArguments[0];
        // The tag on the root is cleared before setRootTag attaches this binding to the root,
        // where it can later be looked up.
        this.adminMessageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
        // Only BR.message is accepted. Any other id changes nothing and returns false, and a value
        // of the wrong type for BR.message throws ClassCastException at the cast.
        if (BR.message == variableId) {
            setMessage((com.sendbird.android.h_2) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMessage(@Nullable com.sendbird.android.h_2 Message) {
        // The value goes into the inherited channel field, which is where executeBindings reads it
        // back.
        this.channel = Message;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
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
        com.sendbird.android.h_2 channel = this.channel;
        // Mask 0x3 covers the message bit 0x1 and the invalidateAll bit 0x2. For example, after
        // setMessage alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so bindMessage runs. A
        // null value is passed on to it unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            com.sendbird.uikit.widgets.AdminMessageView.bindMessage(this.adminMessageView, channel);
        }
    }

}
