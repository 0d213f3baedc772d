/*
 * Holds the views of a message item layout: a MyMessageStatusView, time text, a rounded content
 * area with leading and trailing icons, a divider, a reaction list and two constraint barriers.
 * Callers use the fields directly to fill or restyle the item.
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
import com.sendbird.uikit.widgets.MyMessageStatusView;
import com.sendbird.uikit.widgets.RoundCornerView;

public abstract class MessageItemBinding3 extends ViewDataBinding {
  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final MyMessageStatusView statusView;

  @NonNull
  public final RoundCornerView cornerView;

  @NonNull
  public final AppCompatImageView leadingIcon;

  @NonNull
  public final AppCompatImageView trailingIcon;

  /**
   * In MessageItemBindingImpl2 this layout is also the root view, taken from slot 0.
   */
  @NonNull
  public final ConstraintLayout reactionLayout;

  @NonNull
  public final EmojiReactionListView reactionList;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final Barrier startBarrier;

  /**
   * Parameters follow their own order, with startBarrier second and statusView fifth, so
   * subclasses must match this signature rather than the declaration order of the fields.
   */
  protected MessageItemBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier endBarrier, Barrier startBarrier, ConstraintLayout contentLayout, View dividerView,
      MyMessageStatusView statusView, RoundCornerView cornerView, AppCompatImageView leadingIcon,
      AppCompatImageView trailingIcon, ConstraintLayout reactionLayout,
      EmojiReactionListView reactionList, AppCompatTextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endBarrier = endBarrier;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.statusView = statusView;
    this.cornerView = cornerView;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.reactionLayout = reactionLayout;
    this.reactionList = reactionList;
    this.timeText = timeText;
    this.startBarrier = startBarrier;
  }
}
