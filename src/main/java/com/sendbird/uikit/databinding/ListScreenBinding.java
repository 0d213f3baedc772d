/*
 * Concrete list screen binding. mapBindings fills a four-slot array: slots 1 to 3 go to the base
 * class as the app bar, recycler view and status frame, and slot 0, the root ConstraintLayout, is
 * kept privately. There are no variables, so the dirty flag only signals the initial pass, which
 * clears it.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.ViewIds;

public class ListScreenBinding extends ListScreenBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ViewIds.app_bar, 1);
    sViewsWithIds.put(ViewIds.recycler_view, 2);
    sViewsWithIds.put(ViewIds.status_frame, 3);
  }

  /**
   * Not exposed through the base class; it is used here only to clear its tag.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  private long dirtyFlags = -1;
  public ListScreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root plus app_bar, recycler_view and status_frame.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ListScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.sendbird.uikit.widgets.AppBarView) bindings[1]
        , (com.sendbird.uikit.widgets.PagerRecyclerView) bindings[2]
        , (com.sendbird.uikit.widgets.StatusFrameView) bindings[3]
        );
    // Assigned after super returns because the root is not a base class parameter.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Requests the first binding pass once the root tag is set.
    invalidateBinding();
  }

  public void invalidateBinding() {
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
    // Every id is accepted without being stored.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
}
