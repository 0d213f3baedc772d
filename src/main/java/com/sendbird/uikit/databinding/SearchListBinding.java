/*
 * Holds typed references to a search bar, a paging recycler view and a status frame view. A
 * subclass maps the views and passes them in, and the final fields keep the same views for the
 * binding's lifetime.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.PagerRecyclerView;
import com.sendbird.uikit.widgets.SearchBarView;
import com.sendbird.uikit.widgets.StatusFrameView;

public abstract class SearchListBinding extends ViewDataBinding {
    public final SearchBarView searchBar;
    public final PagerRecyclerView recyclerView;
    public final StatusFrameView statusFrame;

    protected SearchListBinding(Object bindingComponent, View root, int localFieldCount,
            SearchBarView searchBar, PagerRecyclerView recyclerView, StatusFrameView statusFrame) {
        super(bindingComponent, root, localFieldCount);
        this.searchBar = searchBar;
        this.recyclerView = recyclerView;
        this.statusFrame = statusFrame;
    }
}
