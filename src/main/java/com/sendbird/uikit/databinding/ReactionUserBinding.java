/*
 * Binds an x1-typed value to an EmoijReactionUserView that is also the layout root.
 * setReactionUser stores the value, sets dirty bit 0x1, notifies observers of BR.reactionUser and
 * schedules a rebind. executeBindings copies and clears the flags under the lock and calls
 * EmoijReactionUserView.bindUser when either the variable bit or the full-invalidate bit is set.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ReactionUserBinding extends BaseReactionUserBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because the only bound view is the root in slot 0, so mapBindings is sized 1.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public ReactionUserBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ReactionUserBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.EmoijReactionUserView) bindings[0]
            );
        // The root is reactionUserView itself, so its mapping tag is cleared through the field
        // before setRootTag attaches this binding.
        this.reactionUserView.setTag(null);
        setRootTag(root);
        // Sets 0x2, so the first pass calls bindUser even if no value was set, passing
        // mReactionUser as it stands, null at first.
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
            // 0x2 is separate from the variable bit 0x1. A full invalidate alone is enough to
            // rerun bindUser.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Accepts only BR.reactionUser and returns false otherwise. A value that is not an x1
        // throws ClassCastException.
        if (com.sendbird.uikit.BR.reactionUser == variableId) {
            setReactionUser((com.sendbird.android.x1) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReactionUser(com.sendbird.android.x1 ReactionUser) {
        // Assigned before the dirty bit is raised, so a pass that sees 0x1 reads this value.
        this.mReactionUser = ReactionUser;
        synchronized(this) {
            // OR preserves a pending 0x2. A set right after construction leaves 0x3, which still
            // yields one bindUser call.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.sendbird.uikit.BR.reactionUser);
        // Defers the view update to a scheduled pass, so repeated sets before it run bindUser once
        // with the latest value.
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long __dirtyFlags = 0;
        synchronized (this) {
            // Copy-and-clear happens atomically under the lock. A set made during the pass raises
            // a new bit that a later pass handles.
            __dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sendbird.android.x1 reactionUser = mReactionUser;
        // 0x2 & 0x3 = 0x2 after construction and 0x1 & 0x3 = 0x1 after a set, and both call
        // bindUser. 0 skips the call.
        if ((__dirtyFlags & 0x3L) != 0) {
            com.sendbird.uikit.widgets.EmoijReactionUserView.bindUser(this.reactionUserView, reactionUser);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
