/*
 * Holds an avatar image, text views, barriers, an EmojiReactionListView and other child views
 * under a root ConstraintLayout, and keeps one dirty flag for them. The constructor lets
 * mapBindings fill a twelve-slot array, hands the slots to the superclass constructor, registers
 * the binding on the root and calls invalidateAll so that a first pass is pending. No variables
 * are bound here, so each pass only clears the flag.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.sendbird.uikit.ViewIds;
import com.sendbird.uikit.widgets.EmojiReactionListView;

public class EmojiReactionListBinding extends EmojiReactionBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Each id maps to its slot in the bindings array; slot 0 is the root, so 11 ids plus the root
     * give the 12 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.avatarView, 1);
        sViewsWithIds.put(ViewIds.primaryText, 2);
        sViewsWithIds.put(ViewIds.contentLayout, 3);
        sViewsWithIds.put(ViewIds.dividerView, 4);
        sViewsWithIds.put(ViewIds.contentPanel, 5);
        sViewsWithIds.put(ViewIds.imageView, 6);
        sViewsWithIds.put(ViewIds.messageText, 7);
        sViewsWithIds.put(ViewIds.reactionListView, 8);
        sViewsWithIds.put(ViewIds.contentBarrier, 9);
        sViewsWithIds.put(ViewIds.secondaryText, 10);
        sViewsWithIds.put(ViewIds.textBarrier, 11);
    }

    private long mDirtyFlags = -1;

    public EmojiReactionListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, sViewsWithIds));
    }

    private EmojiReactionListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // Arguments follow the superclass constructor's parameter order rather than slot order:
        // slot 11 (the textBarrier id) comes first and slot 0, the root, is eighth, so moving one
        // changes which view each parameter receives.
        super(bindingComponent, root, 0
                , (Barrier) bindings[11]
                , (Barrier) bindings[9]
                , (LinearLayout) bindings[5]
                , (ConstraintLayout) bindings[3]
                , (View) bindings[4]
                , (AppCompatImageView) bindings[6]
                , (AppCompatImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (EmojiReactionListView) bindings[8]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[10]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // invalidate flags to schedule the first binding
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
