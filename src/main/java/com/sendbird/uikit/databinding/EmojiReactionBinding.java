/*
 * Holds the views of an emoji reaction panel. These are a header row with two icons, a content
 * area with the reaction list, a divider, three text views, and the two barriers that frame them.
 * Instances come from a concrete subclass that locates these views and passes them to the
 * constructor. The class adds no behaviour beyond exposing them as final fields.
 */
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.EmojiReactionListView;

public abstract class EmojiReactionBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EmojiReactionListView reactionList;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final AppCompatTextView thirdText;

  /**
   * Arguments arrive in a different order from the field declarations, barriers first, so a
   * subclass must match this list position by position. Two ConstraintLayout parameters share a
   * type, and so do three AppCompatTextView parameters, so a swap would compile and go unnoticed.
   */
  protected EmojiReactionBinding(Object _bindingComponentIntf, View _root, int _localFieldCount,
      Barrier topBarrier, Barrier bottomBarrier, LinearLayout headerLayout,
      ConstraintLayout contentLayout, View divider, AppCompatImageView firstIcon,
      AppCompatImageView secondIcon, ConstraintLayout rootLayout, EmojiReactionListView reactionList,
      AppCompatTextView firstText, AppCompatTextView secondText, AppCompatTextView thirdText) {
    // The base constructor runs first and sets up the root view and the local field count before
    // any view field is assigned.
    super(_bindingComponentIntf, _root, _localFieldCount);
    this.topBarrier = topBarrier;
    this.bottomBarrier = bottomBarrier;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.rootLayout = rootLayout;
    this.reactionList = reactionList;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }
}
