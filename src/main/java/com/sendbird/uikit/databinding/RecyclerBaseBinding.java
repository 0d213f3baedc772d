/*
 * Exposes a single themeable recycler view as a final field. A concrete subclass assigns it
 * through the protected constructor after the base ViewDataBinding setup.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ThemeableRecyclerView;

public abstract class RecyclerBaseBinding extends ViewDataBinding {
  @NonNull
  public final ThemeableRecyclerView recyclerView;

  protected RecyclerBaseBinding(Object _bindingComponentIntf, View _root, int _localFieldCount,
      ThemeableRecyclerView recyclerView) {
    super(_bindingComponentIntf, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
