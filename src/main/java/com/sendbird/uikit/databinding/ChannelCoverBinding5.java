/*
 * Gives typed access to the views of a channel cover layout: an action button, an icon image, a
 * content LinearLayout, a ChannelCoverView and title, subtitle and info text views. It keeps only
 * references; filling the views with data is left to whatever code holds the binding.
 */
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ChannelCoverView;

public abstract class ChannelCoverBinding5 extends ViewDataBinding {
  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ChannelCoverView coverView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView infoText;

  /**
   * Subclasses must pass views in this parameter order, which differs from the field declaration
   * order; each view is stored once and never reassigned.
   */
  protected ChannelCoverBinding5(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton actionButton, AppCompatImageView iconView, LinearLayout contentLayout,
      ChannelCoverView coverView, AppCompatTextView titleText, AppCompatTextView subtitleText,
      AppCompatTextView infoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.contentLayout = contentLayout;
    this.coverView = coverView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoText = infoText;
  }
}
