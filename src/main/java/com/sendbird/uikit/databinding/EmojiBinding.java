/*
 * Binds one d0 value to the EmojiView at the layout root. The setter stores the value, sets dirty
 * bit 0x1, notifies BR.emoji and requests a rebind. executeBindings takes and clears the flags
 * under the lock, then calls EmojiView.drawEmoji if bit 0x1 or 0x2 is set. invalidateAll and
 * markDirty both set bit 0x2 and request a rebind, so the emoji is redrawn even without a new
 * value.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.BR;
import com.sendbird.uikit.widgets.EmojiView;

public class EmojiBinding extends EmojiBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    private final EmojiView emojiView;

    public EmojiBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private EmojiBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.emojiView = (com.sendbird.uikit.widgets.EmojiView) bindings[0];
        this.emojiView.setTag(null);
        setRootTag(root);
        // initialize
        markDirty();
    }

    public void setMessage(com.sendbird.android.d0 Message) {
        this.message = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The change is announced under BR.emoji, the same id setVariable matches, not BR.message.
        notifyPropertyChanged(BR.emoji);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only BR.emoji is routed to setMessage; any other id leaves the value untouched and
        // returns false, and a value of another type fails the cast with ClassCastException.
        if (BR.emoji == variableId) {
            setMessage((com.sendbird.android.d0) variable);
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
        com.sendbird.android.d0 message = this.message;
        // For example, after invalidateAll the flags are 0x2, and 0x2 & 0x3 is nonzero, so
        // drawEmoji receives the currently stored value, which is null if none was set.
        if ((dirtyFlags & 0x3L) != 0) {
            com.sendbird.uikit.widgets.EmojiView.drawEmoji(this.emojiView, message);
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
    @Override
    public void invalidateAll() {
        markDirty();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }
    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 1 << 1;
        }
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = -1;
}
