/*
 * Base binding that carries only a nullable h_2 channel for subclasses to set and read; it
 * declares no views.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sendbird.android.h_2;

public abstract class MessageHolderBinding extends ViewDataBinding {
  @Nullable
  protected h_2 channel;

  protected MessageHolderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
