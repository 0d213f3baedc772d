/*
 * Exposes the app bar, paging recycler view and status frame of a list screen as final fields. A
 * concrete subclass locates them and passes them to the protected constructor, which stores each
 * one after the base ViewDataBinding setup.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.PagerRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

public abstract class ListScreenBaseBinding extends ViewDataBinding {
  @NonNull
  public final AppBarView appBar;

  @NonNull
  public final PagerRecyclerView recyclerView;

  @NonNull
  public final StatusFrameView statusFrame;

  protected ListScreenBaseBinding(Object _bindingComponentIntf, View _root, int _localFieldCount,
      AppBarView appBar, PagerRecyclerView recyclerView, StatusFrameView statusFrame) {
    super(_bindingComponentIntf, _root, _localFieldCount);
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.statusFrame = statusFrame;
  }
}
