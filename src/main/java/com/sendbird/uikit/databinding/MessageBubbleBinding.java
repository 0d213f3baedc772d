/*
 * Collects the views of a message bubble layout: avatar, sender name, time, a rounded content area
 * with leading and trailing icons, a divider, a reaction list and two constraint barriers. It only
 * stores references; showing a message in them is left to the holder of the binding.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.EmojiReactionListView;
import com.sendbird.uikit.widgets.RoundCornerView;

public abstract class MessageBubbleBinding extends ViewDataBinding {
  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatImageView avatarView;

  @NonNull
  public final RoundCornerView cornerView;

  @NonNull
  public final AppCompatImageView leadingIcon;

  @NonNull
  public final AppCompatImageView trailingIcon;

  /**
   * In MessageBubbleBindingImpl this layout is slot 0 of the mapped views, so it also serves as
   * the root view.
   */
  @NonNull
  public final ConstraintLayout reactionLayout;

  @NonNull
  public final EmojiReactionListView reactionList;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final Barrier startBarrier;

  /**
   * Parameters do not follow field order: startBarrier is the second argument although it is
   * declared last, so a subclass must match this signature, not the field list.
   */
  protected MessageBubbleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier endBarrier, Barrier startBarrier, ConstraintLayout contentLayout, View dividerView,
      AppCompatImageView avatarView, RoundCornerView cornerView, AppCompatImageView leadingIcon,
      AppCompatImageView trailingIcon, ConstraintLayout reactionLayout,
      EmojiReactionListView reactionList, AppCompatTextView nameText, AppCompatTextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endBarrier = endBarrier;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.avatarView = avatarView;
    this.cornerView = cornerView;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.reactionLayout = reactionLayout;
    this.reactionList = reactionList;
    this.nameText = nameText;
    this.timeText = timeText;
    this.startBarrier = startBarrier;
  }
}
