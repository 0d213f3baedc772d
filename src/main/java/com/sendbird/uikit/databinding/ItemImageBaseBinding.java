/*
 * Holds the container, image view, icon view, action layout and label of an image item layout as
 * final fields. A concrete subclass sets them once through the protected constructor.
 */
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ItemImageBaseBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final AppCompatTextView label;

  /**
   * Two AppCompatImageView parameters sit side by side, so a subclass must pass the image view
   * before the icon view. The types alone would not catch a swap.
   */
  protected ItemImageBaseBinding(Object _bindingComponentIntf, View _root, int _localFieldCount,
      FrameLayout container, AppCompatImageView imageView, AppCompatImageView iconView,
      LinearLayout actionLayout, AppCompatTextView label) {
    super(_bindingComponentIntf, _root, _localFieldCount);
    this.container = container;
    this.imageView = imageView;
    this.iconView = iconView;
    this.actionLayout = actionLayout;
    this.label = label;
  }
}
