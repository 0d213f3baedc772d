/*
 * Holds direct references to the views of a channel header layout: three icons, the title,
 * subtitle and count texts, and the guidelines and barriers that position them. It also inflates
 * that layout. A concrete subclass supplies the views through the protected constructor. Callers
 * get an instance from the static inflate methods, which return the binding that
 * ViewDataBinding.inflateInternal creates for LayoutIds.channel_header, cast to this type.
 */
package com.sendbird.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.LayoutIds;

public abstract class ChannelHeaderBaseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView centerIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView countText;

  /**
   * Parameter order differs from field order, barriers first. Each argument is stored as given, so
   * a subclass must pass every view in exactly this position. The three image views share a type,
   * and so do the three text views, so a swap would still compile.
   */
  protected ChannelHeaderBaseBinding(Object _bindingComponentIntf, View _root, int _localFieldCount,
      Barrier topBarrier, Barrier bottomBarrier, AppCompatImageView leftIcon,
      AppCompatImageView centerIcon, AppCompatImageView rightIcon, Guideline startGuideline,
      Guideline endGuideline, ConstraintLayout rootLayout, AppCompatTextView titleText,
      AppCompatTextView subtitleText, AppCompatTextView countText) {
    super(_bindingComponentIntf, _root, _localFieldCount);
    this.topBarrier = topBarrier;
    this.bottomBarrier = bottomBarrier;
    this.leftIcon = leftIcon;
    this.centerIcon = centerIcon;
    this.rightIcon = rightIcon;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
  }

  @NonNull
  public static ChannelHeaderBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, passing the default component registered with
    // DataBindingUtil.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as an Object.
   */
  @Deprecated
  @NonNull
  public static ChannelHeaderBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to
    // its own hierarchy. The cast assumes the layout produces a binding of this type.
    return (ChannelHeaderBaseBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.channel_header, null, false, component);
  }
}
