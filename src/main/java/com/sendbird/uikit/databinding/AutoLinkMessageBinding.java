/*
 * Holds direct references to the eleven views of an auto-link message layout as public final
 * fields. A subclass resolves the views and passes them to the protected constructor, which
 * forwards the binding component, root and local field count to ViewDataBinding and then assigns
 * each field. The class keeps no variables and no dirty flags of its own.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AutoLinkMessageBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrier;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final android.view.View topDivider;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconView;
    @NonNull
    public final android.view.View bottomDivider;
    @NonNull
    public final android.widget.FrameLayout frameLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout innerLayout;
    @NonNull
    public final com.sendbird.uikit.widgets.EmojiReactionListView reactionListView;
    /**
     * Kept with its own widget type so callers can use AutoLinkTextView methods without a cast.
     */
    @NonNull
    public final com.sendbird.uikit.widgets.AutoLinkTextView messageTextView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView timeTextView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView nameTextView;

    /**
     * The arguments come in the same order as the fields and are stored as given, with no null
     * check despite the NonNull marks, so a subclass must supply a real view for each one.
     */
    protected AutoLinkMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Barrier barrier
        , androidx.constraintlayout.widget.ConstraintLayout container
        , android.view.View topDivider
        , androidx.appcompat.widget.AppCompatImageView iconView
        , android.view.View bottomDivider
        , android.widget.FrameLayout frameLayout
        , androidx.constraintlayout.widget.ConstraintLayout innerLayout
        , com.sendbird.uikit.widgets.EmojiReactionListView reactionListView
        , com.sendbird.uikit.widgets.AutoLinkTextView messageTextView
        , androidx.appcompat.widget.AppCompatTextView timeTextView
        , androidx.appcompat.widget.AppCompatTextView nameTextView
        ) {
        // The local field count tells ViewDataBinding how many observable fields the subclass will
        // register, and it is passed on unchanged.
        super(_bindingComponent, _root, _localFieldCount
        );
        this.barrier = barrier;
        this.container = container;
        this.topDivider = topDivider;
        this.iconView = iconView;
        this.bottomDivider = bottomDivider;
        this.frameLayout = frameLayout;
        this.innerLayout = innerLayout;
        this.reactionListView = reactionListView;
        this.messageTextView = messageTextView;
        this.timeTextView = timeTextView;
        this.nameTextView = nameTextView;
    }

}
