/*
 * Holds typed references to the twenty-seven views of a user profile layout: a channel cover view,
 * six plain row views, seven image views, five ConstraintLayouts, a switch and seven text views. A
 * subclass maps the layout and passes each view in. The constructor only stores them in final
 * public fields, so nothing here reads or changes the views.
 */
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ChannelCoverView;

public abstract class UserProfileBinding extends ViewDataBinding {
    public final ChannelCoverView channelCover;
    /**
     * The six row fields are typed as plain View, so only View methods work on them without a
     * cast.
     */
    public final View rowOne;
    public final View rowTwo;
    public final View rowThree;
    public final View rowFour;
    public final View rowFive;
    public final View rowSix;
    public final AppCompatImageView avatarImage;
    public final AppCompatImageView iconImage;
    public final AppCompatImageView actionImage;
    /**
     * thumbnail and previewImage are declared as plain ImageView, while the other five image
     * fields are AppCompatImageView.
     */
    public final ImageView thumbnail;
    public final ImageView previewImage;
    public final AppCompatImageView checkIcon;
    public final AppCompatImageView arrowIcon;
    public final ConstraintLayout topLayout;
    public final ConstraintLayout middleLayout;
    public final ConstraintLayout bottomLayout;
    public final ConstraintLayout footerLayout;
    public final SwitchCompat switchControl;
    /**
     * switchRow is a separate ConstraintLayout reference from switchControl, so the row container
     * and the switch can be handled independently.
     */
    public final ConstraintLayout switchRow;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView nameText;
    public final AppCompatTextView valueText;
    public final AppCompatTextView infoText;
    public final AppCompatTextView statusText;
    public final AppCompatTextView timeText;

    /**
     * The constructor takes 27 views by position, and several runs of parameters share a type,
     * such as the six rows and the seven text views. A subclass call must follow this exact order,
     * because a swapped argument still compiles and wires the wrong view into a field.
     */
    protected UserProfileBinding(Object bindingComponent, View root, int localFieldCount,
            ChannelCoverView channelCover, View rowOne, View rowTwo, View rowThree, View rowFour,
            View rowFive, View rowSix, AppCompatImageView avatarImage,
            AppCompatImageView iconImage, AppCompatImageView actionImage, ImageView thumbnail,
            ImageView previewImage, AppCompatImageView checkIcon, AppCompatImageView arrowIcon,
            ConstraintLayout topLayout, ConstraintLayout middleLayout,
            ConstraintLayout bottomLayout, ConstraintLayout footerLayout,
            SwitchCompat switchControl, ConstraintLayout switchRow, AppCompatTextView titleText,
            AppCompatTextView subtitleText, AppCompatTextView nameText,
            AppCompatTextView valueText, AppCompatTextView infoText,
            AppCompatTextView statusText, AppCompatTextView timeText) {
        super(bindingComponent, root, localFieldCount);
        this.channelCover = channelCover;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.avatarImage = avatarImage;
        this.iconImage = iconImage;
        this.actionImage = actionImage;
        this.thumbnail = thumbnail;
        this.previewImage = previewImage;
        this.checkIcon = checkIcon;
        this.arrowIcon = arrowIcon;
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.bottomLayout = bottomLayout;
        this.footerLayout = footerLayout;
        this.switchControl = switchControl;
        this.switchRow = switchRow;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.nameText = nameText;
        this.valueText = valueText;
        this.infoText = infoText;
        this.statusText = statusText;
        this.timeText = timeText;
    }
}
