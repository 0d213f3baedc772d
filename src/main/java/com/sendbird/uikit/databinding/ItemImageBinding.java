/*
 * Concrete binding for the image item. It maps four ids plus the root into a five-slot array,
 * hands them to ItemImageBaseBinding, and keeps a dirty flag for the empty binding pass.
 * invalidateAll and invalidateBinding both set the flag and request a rebind, and executeBindings
 * clears it. No variable or observable field is tracked.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.ViewIds;

public class ItemImageBinding extends ItemImageBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ViewIds.container, 1);
    sViewsWithIds.put(ViewIds.icon_view, 2);
    sViewsWithIds.put(ViewIds.action_view, 3);
    sViewsWithIds.put(ViewIds.label_view, 4);
  }

  private long dirtyFlags = -1;
  public ItemImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: slot 0 is the root, and slots 1 to 4 hold the ids registered above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );
    // Slot 0, the root, was passed up as actionLayout, so this clears the root's tag before the
    // binding is registered on it.
    this.actionLayout.setTag(null);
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
    // Routes the public invalidate-all request through the same flag reset that the constructor
    // uses.
    invalidateBinding();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No local fields are observed (the count passed up is 0), so no field change ever marks the
    // binding dirty.
    return false;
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
    // Nothing is stored, and every id is reported as set.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to evaluate, so the pass only clears the pending flag.
      dirtyFlags = 0;
    }
  }
}
