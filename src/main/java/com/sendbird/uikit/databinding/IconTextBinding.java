/*
 * Exposes a layout's background view, icon image and text label as final fields so callers can
 * style them directly.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class IconTextBinding extends ViewDataBinding {
  @NonNull
  public final View background;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView label;

  /**
   * Argument order is background, icon, label; a subclass must pass its views in that order.
   */
  protected IconTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View background, AppCompatImageView icon, AppCompatTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.icon = icon;
    this.label = label;
  }
}
