/*
 * Holds the app bar, paged list and status frame views of one layout as final fields, so callers
 * reach them directly instead of looking each up by id.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.PagerRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

public abstract class AppBarPagerBinding extends ViewDataBinding {
  @NonNull
  public final AppBarView appBar;

  @NonNull
  public final PagerRecyclerView pager;

  @NonNull
  public final StatusFrameView statusFrame;

  /**
   * Receives views a subclass has already located and stores each in its field once, in the order
   * app bar, pager, status frame.
   */
  protected AppBarPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarView appBar, PagerRecyclerView pager, StatusFrameView statusFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.pager = pager;
    this.statusFrame = statusFrame;
  }
}
