/*
 * Holds the check box, cover view, title text and root layout of a selectable channel cover item,
 * and inflates the channel_cover layout. The protected constructor stores the views that a
 * concrete subclass finds. Callers use the static inflate overloads; the one-argument form
 * supplies DataBindingUtil's default component.
 */
package com.sendbird.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.LayoutIds;
import com.sendbird.uikit.widgets.ChannelCoverView;

public abstract class CheckableChannelCoverBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final ChannelCoverView coverView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Stores each supplied view unchanged. The subclass must pass a view for every field, since all
   * four fields are marked NonNull.
   */
  protected CheckableChannelCoverBinding(Object _bindingComponentIntf, View _root, int _localFieldCount,
      AppCompatCheckBox checkBox, ChannelCoverView coverView, AppCompatTextView titleText,
      ConstraintLayout rootLayout) {
    super(_bindingComponentIntf, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.coverView = coverView;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static CheckableChannelCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as an Object.
   */
  @Deprecated
  @NonNull
  public static CheckableChannelCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and without attaching, so the caller must attach the returned root
    // view itself.
    return (CheckableChannelCoverBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.channel_cover, null, false, component);
  }
}
