/*
 * Locates the app bar, pager and status frame inside an inflated root view and hands them to
 * AppBarPagerBinding. The public constructor maps the view tree into a four-slot array, the
 * private one casts the slots and stores the views, then the binding is marked dirty so a first
 * pass is scheduled. The layout binds no variables, so each pass only clears the dirty flag and
 * the views keep whatever state callers give them.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public class AppBarPagerBindingImpl extends AppBarPagerBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container;

    /**
     * Starts with every bit set; the constructor's markDirty call replaces it with 0x1, and
     * executeBindings returns it to 0.
     */
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is left for the root layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.appBar, 1);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.pagerRecyclerView, 2);
        sViewsWithIds.put(com.sendbird.uikit.ViewIds.statusFrame, 3);
    }

    public AppBarPagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are needed: the root plus the three id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AppBarPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.sendbird.uikit.widgets.AppBarView) bindings[1]
                , (com.sendbird.uikit.widgets.PagerRecyclerView) bindings[2]
                , (com.sendbird.uikit.widgets.StatusFrameView) bindings[3]
        );
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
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
