/*
 * Base binding that holds a single nullable i1 sender for subclasses to fill; it declares no
 * views.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sendbird.android.i1;

public abstract class SenderInfoBinding extends ViewDataBinding {
  @Nullable
  protected i1 sender;

  protected SenderInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
