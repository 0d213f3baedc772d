/*
 * Maps a reaction list layout into twelve slots, the root ConstraintLayout at 0 and eleven
 * id-mapped children at 1 to 11, and hands them by position to the base constructor. The root
 * becomes the public reactionLayout field. No variables are declared: setVariable stores nothing,
 * and executeBindings only clears the dirty flag that markDirty set. hasPendingBindings is true
 * only until that pass.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ReactionListBinding extends ReactionListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each entry fixes a child's slot in the mapped array. For example, startBarrier is slot
        // 11 and endBarrier is slot 9, so bindings[11] is passed first and bindings[9] second.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.profileImage, 1);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.nameText, 2);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.contentLayout, 3);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.divider, 4);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.cornerView, 5);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.errorIcon, 6);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.statusIcon, 7);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.reactionList, 8);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.endBarrier, 9);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.timeText, 10);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.startBarrier, 11);
    }

    public ReactionListBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: the root plus the eleven ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ReactionListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 (the statusIcon id) and slot 6 (the errorIcon id) are both AppCompatImageView, so
        // only the index order keeps them apart. The same holds for the two barriers and the two
        // text views.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[11]
            , (androidx.constraintlayout.widget.Barrier) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.sendbird.uikit.widgets.RoundCornerView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.sendbird.uikit.widgets.EmojiReactionListView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        // reactionLayout is the root slot, so its layout binding tag is cleared before setRootTag
        // attaches this binding.
        this.reactionLayout.setTag(null);
        setRootTag(root);
        // initialize
        markDirty();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Stores nothing and returns true for any id, without reading the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = -1;
}
