/*
 * Binds an app bar menu layout that has no data variables. A static table gives five view ids
 * their slots in the array that mapBindings fills, and the private constructor casts those slots
 * into the AppBarBinding fields. Dirty state is one long: construction sets it to 1 and requests a
 * rebind, executeBindings only resets it to 0, and hasPendingBindings reports whether it is
 * non-zero.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.ViewIds;
import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.SingleMenuItemView;

public class AppBarMenuBindingImpl extends AppBarBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1 with every bit set, so the binding reads as pending until the constructor's
     * markDirtyAndRebind replaces it with 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.menuAppBar, 1);
        sViewsWithIds.put(ViewIds.topMenu, 2);
        sViewsWithIds.put(ViewIds.middleMenu, 3);
        sViewsWithIds.put(ViewIds.lowerMenu, 4);
        sViewsWithIds.put(ViewIds.bottomMenu, 5);
    }

    public AppBarMenuBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {

        // 6 is the five ids in sViewsWithIds plus slot 0, which holds the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public void markDirtyAndRebind() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }

        requestRebind();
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

    private AppBarMenuBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Menu items are passed top, middle, lower, bottom (slots 2 to 5); all four share one type,
        // so a wrong index would compile.
        super(bindingComponent, root, 0, (AppBarView) bindings[1], (SingleMenuItemView) bindings[2], (SingleMenuItemView) bindings[3], (SingleMenuItemView) bindings[4], (SingleMenuItemView) bindings[5], (LinearLayout) bindings[0]);
        // Clears the tag mapBindings used to find the root, then setRootTag stores this binding on
        // it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }

    @Override
    public boolean setVariable(int index, Object view) {
        return true;
    }

}
