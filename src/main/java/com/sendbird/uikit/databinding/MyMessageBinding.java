/*
 * Holds a ten-slot layout: a root ConstraintLayout with an avatar, two text views, a guideline, a
 * content panel, a rounded corner view, two icons and a status view. The constructor passes nine
 * of them to MyMessageBaseBinding, keeps the root in rootLayout2, registers the binding on the
 * root and calls invalidateAll. No variables are bound, so a pass only clears the single dirty
 * flag.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import com.sendbird.uikit.ViewIds;
import com.sendbird.uikit.widgets.MyMessageStatusView;
import com.sendbird.uikit.widgets.RoundCornerView;

public class MyMessageBinding extends MyMessageBaseBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Nine ids plus the root at slot 0 give the ten slots passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.avatarView, 1);
        sViewsWithIds.put(ViewIds.primaryText, 2);
        sViewsWithIds.put(ViewIds.secondaryText, 3);
        sViewsWithIds.put(ViewIds.guideline, 4);
        sViewsWithIds.put(ViewIds.contentPanel, 5);
        sViewsWithIds.put(ViewIds.cornerView, 6);
        sViewsWithIds.put(ViewIds.rightIcon, 7);
        sViewsWithIds.put(ViewIds.leftIcon, 8);
        sViewsWithIds.put(ViewIds.statusView, 9);
    }

    private final ConstraintLayout rootLayout2;

    private long mDirtyFlags = -1;

    public MyMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, sViewsWithIds));
    }

    private MyMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[5]
                , (Guideline) bindings[4]
                , (AppCompatImageView) bindings[1]
                , (MyMessageStatusView) bindings[9]
                , (RoundCornerView) bindings[6]
                , (AppCompatImageView) bindings[8]
                , (AppCompatImageView) bindings[7]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[3]
        );
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the base is 0, so no observable field exists whose
        // change could mark this binding dirty.
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
