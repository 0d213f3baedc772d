/*
 * Builds a MessageItemBinding3 from an inflated tree whose root ConstraintLayout is also
 * reactionLayout. mapBindings fills an eleven-slot array, slot 0 for the root and slots 1 to 10
 * from the id table; the private constructor casts them into base-class argument order. It then
 * clears the root's tag, ties the binding to the root view and requests a first pass, which only
 * resets the dirty flag since nothing is bound.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public class MessageItemBindingImpl2 extends MessageItemBinding3 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers differ from MessageBubbleBindingImpl's; timeText is slot 1 here but
        // slot 10 there, so the two tables cannot be swapped.
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.timeText, 1);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.endBarrier, 2);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.statusView, 3);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.contentLayout, 4);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.dividerView, 5);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.cornerView, 6);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.trailingIcon, 7);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.leadingIcon, 8);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.reactionList, 9);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.startBarrier, 10);
    }

    public MessageItemBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private MessageItemBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example the base's first two arguments are the barriers, read from slots 2 and 10,
        // and statusView comes from slot 3.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.Barrier) bindings[2]
                , (androidx.constraintlayout.widget.Barrier) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (android.view.View) bindings[5]
                , (com.sendbird.uikit.widgets.MyMessageStatusView) bindings[3]
                , (com.sendbird.uikit.widgets.RoundCornerView) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.sendbird.uikit.widgets.EmojiReactionListView) bindings[9]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
        // Clearing the tag removes the marker mapBindings used to find the root.
        this.reactionLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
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
