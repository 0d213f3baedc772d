/*
 * Binds a text-only layout. The count_text view is mapped to slot 1 and passed up as textView,
 * while the root ConstraintLayout in slot 0 is kept privately. There are no variables.
 * invalidateBinding and invalidateAll set the dirty flag and request a rebind, and executeBindings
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

public class TextOnlyBinding extends TextOnlyBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The view with id count_text becomes the base class's textView.
    sViewsWithIds.put(ViewIds.count_text, 1);
  }

  @NonNull
  private final ConstraintLayout textContainer;

  private long dirtyFlags = -1;
  public TextOnlyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: the root and count_text.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private TextOnlyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    // Assigned after super returns because the root is not a base class parameter.
    this.textContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.textContainer.setTag(null);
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
  public void invalidateAll() {
    // Delegates, so a full invalidation follows the same flag-and-rebind path as construction.
    invalidateBinding();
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
    // Every id is reported as set; nothing is stored.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
}
