/*
 * Holds typed references to the sixteen views of a channel details layout: a cover view, two
 * ConstraintLayouts, four plain overlay views, an avatar, a badge, a status icon and six text
 * views. A subclass maps the layout and passes each view to the constructor, which stores it in a
 * final public field so callers read it without an ID lookup.
 */
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ChannelCoverView;

public abstract class ChannelDetailsBinding extends ViewDataBinding {
    public final ChannelCoverView channelCover;
    public final ConstraintLayout container;
    /**
     * The four overlay fields are typed as plain View, so only View methods are available on them
     * without a cast.
     */
    public final View overlayTop;
    public final View overlayBottom;
    public final View overlayStart;
    public final View overlayEnd;
    public final AppCompatImageView avatar;
    public final ImageView badge;
    public final AppCompatImageView statusIcon;
    public final ConstraintLayout footer;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView timeText;
    public final AppCompatTextView unreadText;
    public final AppCompatTextView memberCountText;
    public final AppCompatTextView lastMessageText;

    /**
     * The subclass must pass the arguments in exactly this order. The four overlays share one type
     * and the six text views share another, so swapping two of them still compiles but wires the
     * wrong view into a field.
     */
    protected ChannelDetailsBinding(Object bindingComponent, View root, int localFieldCount,
            ChannelCoverView channelCover, ConstraintLayout container, View overlayTop,
            View overlayBottom, View overlayStart, View overlayEnd, AppCompatImageView avatar,
            ImageView badge, AppCompatImageView statusIcon, ConstraintLayout footer,
            AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView timeText,
            AppCompatTextView unreadText, AppCompatTextView memberCountText,
            AppCompatTextView lastMessageText) {
        super(bindingComponent, root, localFieldCount);
        this.channelCover = channelCover;
        this.container = container;
        this.overlayTop = overlayTop;
        this.overlayBottom = overlayBottom;
        this.overlayStart = overlayStart;
        this.overlayEnd = overlayEnd;
        this.avatar = avatar;
        this.badge = badge;
        this.statusIcon = statusIcon;
        this.footer = footer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.unreadText = unreadText;
        this.memberCountText = memberCountText;
        this.lastMessageText = lastMessageText;
    }
}
