/*
 * Holds final references to the views of a message row, including a reaction area with its list,
 * linked text, time and status views, spacing and divider views, and a constraint barrier. The
 * fields are set only through the protected constructor, so a concrete binding must supply every
 * view, in parameter order, when it is created, and the fields never change afterwards.
 */
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AutoLinkTextView;
import com.sendbird.uikit.widgets.EmojiReactionListView;
import com.sendbird.uikit.widgets.MyMessageStatusView;

public abstract class MessageItemBinding extends ViewDataBinding {
    public final Barrier barrier;
    public final ConstraintLayout contentLayout;
    public final View spacerView;
    public final MyMessageStatusView statusView;
    public final View dividerMessageItem;
    public final FrameLayout frameLayout;
    public final ConstraintLayout reactionLayout;
    public final EmojiReactionListView reactionListView;
    public final AutoLinkTextView linkTextView;
    public final AppCompatTextView timeView;


    /**
     * Here the parameter order matches the field declaration order, so each argument lands in the
     * field of the same name.
     */
    protected MessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier barrier
        , ConstraintLayout contentLayout
        , View spacerView
        , MyMessageStatusView statusView
        , View dividerMessageItem
        , FrameLayout frameLayout
        , ConstraintLayout reactionLayout
        , EmojiReactionListView reactionListView
        , AutoLinkTextView linkTextView
        , AppCompatTextView timeView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.contentLayout = contentLayout;
        this.spacerView = spacerView;
        this.statusView = statusView;
        this.dividerMessageItem = dividerMessageItem;
        this.frameLayout = frameLayout;
        this.reactionLayout = reactionLayout;
        this.reactionListView = reactionListView;
        this.linkTextView = linkTextView;
        this.timeView = timeView;
    }
}
