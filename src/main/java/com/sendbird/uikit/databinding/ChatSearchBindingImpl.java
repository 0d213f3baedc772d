/*
 * Binds a search screen layout to BaseSearchBinding. Eleven view ids get slots 1 to 11,
 * mapBindings fills a twelve-slot array with the root in slot 0, and the private constructor casts
 * every slot in the order the superclass constructor expects. No data variables exist, so
 * executeBindings just clears mDirtyFlags, which construction sets to 1 before requesting a
 * rebind.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.uikit.ViewIds;

public class ChatSearchBindingImpl extends BaseSearchBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.searchBarFrame, 1);
        sViewsWithIds.put(ViewIds.searchTitle, 2);
        sViewsWithIds.put(ViewIds.searchFieldFrame, 3);
        sViewsWithIds.put(ViewIds.clearButtonFrame, 4);
        sViewsWithIds.put(ViewIds.cancelText, 5);
        sViewsWithIds.put(ViewIds.searchInput, 6);
        sViewsWithIds.put(ViewIds.resultList, 7);
        sViewsWithIds.put(ViewIds.emptyLayout, 8);
        sViewsWithIds.put(ViewIds.emptyTitle, 9);
        sViewsWithIds.put(ViewIds.emptyMessage, 10);
        sViewsWithIds.put(ViewIds.emptyAction, 11);
    }

    public ChatSearchBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is one slot per id in sViewsWithIds plus slot 0 for the root. Adding an id to the
        // table needs this count raised to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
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

    private ChatSearchBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Arguments follow the superclass parameter list, not slot order. The emptyTitle,
        // emptyMessage and emptyAction views from slots 9 to 11 come first, and the root from slot
        // 0 is passed ninth as a LinearLayout.
        super(bindingComponent, root, 0, (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[11], (AppCompatEditText) bindings[6], (RecyclerView) bindings[7], (LinearLayout) bindings[8], (FrameLayout) bindings[4], (FrameLayout) bindings[3], (LinearLayout) bindings[0], (FrameLayout) bindings[1], (TextView) bindings[5], (TextView) bindings[2]);
        this.footerLayout.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }

    @Override
    public boolean setVariable(int index, Object view) {
        return true;
    }

}
