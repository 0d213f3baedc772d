/*
 * Binds a search screen onto the SearchListBinding it extends; the screen has a search bar, a
 * paging result list and a status frame. The static table gives those views slots 1 to 3, and
 * mapBindings fills a four-slot array with the root at index 0. The private constructor casts the
 * slots for the parent and keeps the root for itself. There are no variables, so the only state is
 * a dirty flag set at construction and cleared by the first binding pass.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.ViewIds;

public class MessageSearchBinding extends SearchListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.searchBar, 1);
        sViewsWithIds.put(ViewIds.searchResultList, 2);
        sViewsWithIds.put(ViewIds.statusFrame, 3);
    }
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mRootLayout;

    public MessageSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * The parent receives the bar, the list and the status frame in that order, which here matches
     * slots 1, 2 and 3.
     */
    private MessageSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sendbird.uikit.widgets.SearchBarView) bindings[1]
            , (com.sendbird.uikit.widgets.PagerRecyclerView) bindings[2]
            , (com.sendbird.uikit.widgets.StatusFrameView) bindings[3]
            );
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);

        markDirty();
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
