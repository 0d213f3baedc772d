/*
 * Exposes an app bar, a paging list and a status frame of a list layout as final fields. A
 * subclass supplies them once through the protected constructor, and callers then drive the views
 * directly.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseListFrameBinding extends ViewDataBinding {
    public final com.sendbird.uikit.widgets.AppBarView appBar;
    public final com.sendbird.uikit.widgets.PagerRecyclerView pagerList;
    public final com.sendbird.uikit.widgets.StatusFrameView statusFrame;

    protected BaseListFrameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.sendbird.uikit.widgets.AppBarView appBar
        , com.sendbird.uikit.widgets.PagerRecyclerView pagerList
        , com.sendbird.uikit.widgets.StatusFrameView statusFrame
        ) {
        // Java requires the ViewDataBinding setup to finish before the fields are stored, and
        // _localFieldCount passes straight through to it. The three views are kept exactly as
        // given, with no null check.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.pagerList = pagerList;
        this.statusFrame = statusFrame;
    }

}
