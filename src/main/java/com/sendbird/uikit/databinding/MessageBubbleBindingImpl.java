/*
 * Builds a MessageBubbleBinding from an inflated view tree whose root ConstraintLayout doubles as
 * reactionLayout. mapBindings fills a twelve-slot array: the root takes slot 0 and the id table
 * assigns the eleven named views to slots 1 to 11. The private constructor casts those slots into
 * the base class's argument order, then clears the root's tag, registers the binding on the root
 * and requests a first pass. No variables are bound, so a pass only resets the dirty flag.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public class MessageBubbleBindingImpl extends MessageBubbleBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot order here is independent of argument order; for example endBarrier sits in slot 11
        // but is the first argument, and avatarView in slot 1 is the fifth.
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.avatarView, 1);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.nameText, 2);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.contentLayout, 3);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.dividerView, 4);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.cornerView, 5);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.trailingIcon, 6);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.leadingIcon, 7);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.reactionList, 8);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.startBarrier, 9);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.timeText, 10);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.endBarrier, 11);
    }

    public MessageBubbleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots are needed: eleven id-mapped views plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private MessageBubbleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // The root has no separate field here; it is reached through reactionLayout, which the
        // base constructor has already assigned.
        this.reactionLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
        // Overwrites rather than ORs the flag, so any earlier pending bits are replaced by the
        // single full-rebind bit.
        synchronized(this) {
            dirtyFlags = 0x1L;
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
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
