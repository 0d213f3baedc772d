/*
 * Concrete binding for the channel header. It locates the views into an eleven-slot array, passes
 * them to the base class, and tracks pending work in a dirty-flag word. The layout has no
 * variables, so a binding pass only clears the flag. invalidateBinding marks the flag and requests
 * a rebind, executeBindings clears it, and hasPendingBindings reports whether it is still set.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.ViewIds;

public class ChannelHeaderBindingImpl extends ChannelHeaderBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array returned by mapBindings. Slot 0 is left for the
   * root layout.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ViewIds.left_icon, 1);
    sViewsWithIds.put(ViewIds.start_guideline, 2);
    sViewsWithIds.put(ViewIds.end_guideline, 3);
    sViewsWithIds.put(ViewIds.title_text, 4);
    sViewsWithIds.put(ViewIds.right_icon, 5);
    sViewsWithIds.put(ViewIds.subtitle_text, 6);
    sViewsWithIds.put(ViewIds.center_icon, 7);
    sViewsWithIds.put(ViewIds.count_text, 8);
    sViewsWithIds.put(ViewIds.top_barrier, 9);
    sViewsWithIds.put(ViewIds.bottom_barrier, 10);
  }

  /**
   * Starts at -1, with all bits set, so the binding reports pending work until the constructor's
   * invalidateBinding replaces it with 0x1.
   */
  private long dirtyFlags = -1;
  public ChannelHeaderBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Asks for 11 slots: the root plus the ten ids registered above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  public void invalidateBinding() {
    synchronized(this) {
      // Plain assignment, not OR, so any earlier bits are replaced. The lock keeps this write
      // consistent with the reads in executeBindings and hasPendingBindings.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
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

  private ChannelHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each slot is cast to its view type and passed in the base constructor's parameter order. For
    // example, slot 9 (top_barrier) goes first and slot 0 (the root) goes eighth, as rootLayout.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Barrier) bindings[9]
        , (androidx.constraintlayout.widget.Barrier) bindings[10]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (androidx.constraintlayout.widget.Guideline) bindings[2]
        , (androidx.constraintlayout.widget.Guideline) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        );
    // Clears the root view's tag once mapping is done, then registers this binding on the root
    // view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules the first binding pass.
    invalidateBinding();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables exist here, so nothing is stored and every id is reported as accepted.
    return true;
  }
}
