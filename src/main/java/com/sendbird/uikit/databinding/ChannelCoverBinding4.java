/*
 * Holds a ConstraintLayout root with a ChannelCoverView, a text view and a check box, and keeps
 * one dirty flag for them. The constructor maps the root and the three child views into the
 * inherited fields, registers the binding on the root and calls invalidateAll so that a first pass
 * is pending. That pass binds no data and only clears the flag.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.sendbird.uikit.ViewIds;
import com.sendbird.uikit.widgets.ChannelCoverView;

public class ChannelCoverBinding4 extends CheckableChannelCoverBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Maps each child view id to its slot in the bindings array; slot 0 is the root, so three ids
     * plus the root give the count of 4 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.coverView, 1);
        sViewsWithIds.put(ViewIds.primaryText, 2);
        sViewsWithIds.put(ViewIds.checkBox, 3);
    }

    private long mDirtyFlags = -1;

    public ChannelCoverBinding4(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, sViewsWithIds));
    }

    private ChannelCoverBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // Each slot is cast to the type the base expects, so a view of a different type fails here
        // with ClassCastException.
        super(bindingComponent, root, 0
                , (AppCompatCheckBox) bindings[3]
                , (ChannelCoverView) bindings[1]
                , (AppCompatTextView) bindings[2]
                , (ConstraintLayout) bindings[0]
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
