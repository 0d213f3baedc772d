/*
 * Binds a layout whose root is the ThemeableRecyclerView itself. mapBindings returns a one-slot
 * array, and slot 0 becomes the base class's recyclerView. The dirty flag only marks the initial
 * empty pass.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ThemeableRecyclerView;

public class RecyclerBinding extends RecyclerBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * No id map is needed because the only view is the root in slot 0.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  private long dirtyFlags = -1;
  public RecyclerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private RecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ThemeableRecyclerView) bindings[0]
        );
    // Clears the root's tag and registers this binding on the root before the first pass is
    // requested.
    this.recyclerView.setTag(null);
    setRootTag(root);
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
    // Accepts any id without storing it.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The pass has no expressions, so it only clears the pending flag.
      dirtyFlags = 0;
    }
  }
}
