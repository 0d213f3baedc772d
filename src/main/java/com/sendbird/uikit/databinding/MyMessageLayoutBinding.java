/*
 * Abstract holder that exposes the eleven views of a message layout as public final fields, from
 * the two barriers and the content layout to the status, reaction and text views. A subclass
 * resolves the views and passes them to the protected constructor in field order. This class
 * stores them as given and keeps no variables or dirty flags.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MyMessageLayoutBinding extends ViewDataBinding {

    /**
     * leftBarrier and rightBarrier may hold the same Barrier object, as MyMessageContentBinding
     * passes one view for both, so code that sets one of them affects the other.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Barrier leftBarrier;
    @NonNull
    public final androidx.constraintlayout.widget.Barrier rightBarrier;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.view.View separatorView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView statusIconView;
    @NonNull
    public final com.sendbird.uikit.widgets.MyMessageStatusView statusView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout reactionContainer;
    @NonNull
    public final com.sendbird.uikit.widgets.EmojiReactionListView reactionListView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView timeTextView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView nameTextView;

    /**
     * Nothing is null-checked despite the NonNull marks, so every argument must be a real view of
     * the declared type.
     */
    protected MyMessageLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Barrier leftBarrier
        , androidx.constraintlayout.widget.Barrier rightBarrier
        , android.widget.LinearLayout contentLayout
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.view.View separatorView
        , androidx.appcompat.widget.AppCompatImageView statusIconView
        , com.sendbird.uikit.widgets.MyMessageStatusView statusView
        , androidx.constraintlayout.widget.ConstraintLayout reactionContainer
        , com.sendbird.uikit.widgets.EmojiReactionListView reactionListView
        , androidx.appcompat.widget.AppCompatTextView timeTextView
        , androidx.appcompat.widget.AppCompatTextView nameTextView
        ) {
        // The local field count is forwarded unchanged to ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount
        );
        this.leftBarrier = leftBarrier;
        this.rightBarrier = rightBarrier;
        this.contentLayout = contentLayout;
        // MyMessageContentBinding passes the root here and in reactionContainer.
        this.rootLayout = rootLayout;
        this.separatorView = separatorView;
        this.statusIconView = statusIconView;
        this.statusView = statusView;
        // Because this can be the same object as rootLayout, a change made to the view through
        // either field shows through the other.
        this.reactionContainer = reactionContainer;
        this.reactionListView = reactionListView;
        this.timeTextView = timeTextView;
        this.nameTextView = nameTextView;
    }

}
