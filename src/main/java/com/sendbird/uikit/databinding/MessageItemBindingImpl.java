/*
 * Binds a message item layout to MessageItemBinding with no data variables. Nine ids get slots 1
 * to 9 in the ten-slot array that mapBindings fills, and the private constructor casts each slot
 * into the superclass fields. Construction and invalidateAll both set the dirty flag to 1 and
 * request a rebind; executeBindings clears it and hasPendingBindings reports it. Field-change
 * callbacks never ask for a rebind.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.ViewIds;
import com.sendbird.uikit.widgets.AutoLinkTextView;
import com.sendbird.uikit.widgets.EmojiReactionListView;
import com.sendbird.uikit.widgets.MyMessageStatusView;

public class MessageItemBindingImpl extends MessageItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 marks every bit dirty until the constructor's markDirtyAndRebind replaces it with 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.contentBarrier, 1);
        sViewsWithIds.put(ViewIds.messageStatus, 2);
        sViewsWithIds.put(ViewIds.sentAtText, 3);
        sViewsWithIds.put(ViewIds.contentPanel, 4);
        sViewsWithIds.put(ViewIds.bottomSpace, 5);
        sViewsWithIds.put(ViewIds.topSpace, 6);
        sViewsWithIds.put(ViewIds.messageText, 7);
        sViewsWithIds.put(ViewIds.reactionFrame, 8);
        sViewsWithIds.put(ViewIds.reactionList, 9);
    }

    public MessageItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public void markDirtyAndRebind() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }

        requestRebind();
    }

    private MessageItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The contentBarrier slot, 1, comes first. The topSpace and bottomSpace slots, 6 and 5, go
        // in as plain View, and the root from slot 0 is passed seventh as a ConstraintLayout.
        super(bindingComponent, root, 0, (Barrier) bindings[1], (ConstraintLayout) bindings[4], (View) bindings[6], (MyMessageStatusView) bindings[2], (View) bindings[5], (FrameLayout) bindings[8], (ConstraintLayout) bindings[0], (EmojiReactionListView) bindings[9], (AutoLinkTextView) bindings[7], (AppCompatTextView) bindings[3]);
        this.reactionLayout.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }

    @Override
    public boolean setVariable(int index, Object view) {
        return true;
    }

    @Override
    public void invalidateAll() {
        markDirtyAndRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
