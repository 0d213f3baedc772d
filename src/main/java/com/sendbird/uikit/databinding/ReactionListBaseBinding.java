/*
 * Abstract binding base exposing a reaction list message layout as public final fields. These are
 * two barriers, content and reaction ConstraintLayouts, a divider, profile, status and error image
 * views, a rounded corner view, an emoji reaction list, and name and time texts. The constructor
 * only stores what the subclass passes and binds no data.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.EmojiReactionListView;
import com.sendbird.uikit.widgets.RoundCornerView;

public abstract class ReactionListBaseBinding extends ViewDataBinding {
    // views
    public final Barrier startBarrier;
    public final Barrier endBarrier;
    public final ConstraintLayout contentLayout;
    public final View divider;
    public final AppCompatImageView profileImage;
    public final RoundCornerView cornerView;
    public final AppCompatImageView statusIcon;
    public final AppCompatImageView errorIcon;
    public final ConstraintLayout reactionLayout;
    public final EmojiReactionListView reactionList;
    public final AppCompatTextView nameText;
    public final AppCompatTextView timeText;

    /**
     * All twelve views arrive by position, so this parameter order must match the subclass's super
     * call exactly. Swapping two views of the same type, such as the two barriers or statusIcon
     * and errorIcon, would still compile but store the wrong view.
     */
    protected ReactionListBaseBinding(Object _bindingComponent, View _root, int index0, Barrier startBarrier, Barrier endBarrier,
          ConstraintLayout contentLayout, View divider, AppCompatImageView profileImage, RoundCornerView cornerView, 
          AppCompatImageView statusIcon, AppCompatImageView errorIcon, ConstraintLayout reactionLayout, EmojiReactionListView reactionList, 
          AppCompatTextView nameText, AppCompatTextView timeText) {
        super(_bindingComponent, _root, index0);
          this.startBarrier = startBarrier;
          this.endBarrier = endBarrier;
          this.contentLayout = contentLayout;
          this.divider = divider;
          this.profileImage = profileImage;
          this.cornerView = cornerView;
          this.statusIcon = statusIcon;
          this.errorIcon = errorIcon;
          this.reactionLayout = reactionLayout;
          this.reactionList = reactionList;
          this.nameText = nameText;
          this.timeText = timeText;
    }
}
