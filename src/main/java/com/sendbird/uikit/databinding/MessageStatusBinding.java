/*
 * Exposes the views of a status row layout: its ConstraintLayout container, a Guideline, avatar
 * and icon images, a MyMessageStatusView and name, time and body text. Holding these as final
 * fields lets callers update each view without id lookups.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.MyMessageStatusView;

public abstract class MessageStatusBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView avatarView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final MyMessageStatusView statusView;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView bodyText;

  /**
   * The container is passed in like the other views rather than taken from the root argument; each
   * argument is stored in the field of the same name.
   */
  protected MessageStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, Guideline guideline, AppCompatImageView avatarView,
      AppCompatImageView iconView, MyMessageStatusView statusView, AppCompatTextView nameText,
      AppCompatTextView timeText, AppCompatTextView bodyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.guideline = guideline;
    this.avatarView = avatarView;
    this.iconView = iconView;
    this.statusView = statusView;
    this.nameText = nameText;
    this.timeText = timeText;
    this.bodyText = bodyText;
  }
}
