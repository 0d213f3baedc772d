/*
 * Binds a layout whose only view, the root, is a PagerRecyclerView, and passes that view to
 * MemberListBaseBinding as recyclerView. The constructor maps the single slot, registers the
 * binding on the root and calls invalidateAll. A pass binds no data and only clears the dirty
 * flag.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sendbird.uikit.widgets.PagerRecyclerView;

public class PagerListItemBinding extends MemberListBaseBinding {

    private static final IncludedLayouts includes = null;
    /**
     * No child ids are mapped, so mapBindings fills one slot: index 0, the root.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1;

    public PagerListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, sViewsWithIds));
    }

    private PagerListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (PagerRecyclerView) bindings[0]
        );
        this.recyclerView.setTag(null);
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
            // A nonzero value keeps hasPendingBindings true until executeBindings runs.
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
