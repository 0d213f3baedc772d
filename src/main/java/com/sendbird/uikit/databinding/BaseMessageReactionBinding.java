/*
 * Exposes eleven views of a message layout with reactions as final fields: two constraint
 * barriers, two ConstraintLayouts, a separator, a status view, a round-corner view, two icons, a
 * reaction list and a time text. It holds no bound variables, so a subclass passes every view to
 * the protected constructor and callers configure them directly.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseMessageReactionBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.Barrier firstBarrier;
    public final androidx.constraintlayout.widget.Barrier secondBarrier;
    public final androidx.constraintlayout.widget.ConstraintLayout layout;
    /**
     * Typed as a plain View, so any view class in the layout can fill this slot.
     */
    public final View separator;
    public final com.sendbird.uikit.widgets.MyMessageStatusView statusView;
    public final com.sendbird.uikit.widgets.RoundCornerView roundCorner;
    public final androidx.appcompat.widget.AppCompatImageView leftIcon;
    public final androidx.appcompat.widget.AppCompatImageView rightIcon;
    /**
     * Distinct from layout above; the two ConstraintLayouts are separate slots and must not be
     * swapped.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout reactionLayout;
    public final com.sendbird.uikit.widgets.EmojiReactionListView reactionList;
    public final androidx.appcompat.widget.AppCompatTextView timeText;

    /**
     * Subclasses pass views by position, and the parameter order matches the field order. Swapping
     * two arguments of the same type, such as leftIcon and rightIcon or the two barriers, would
     * still compile but would wire the wrong views.
     */
    protected BaseMessageReactionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Barrier firstBarrier
        , androidx.constraintlayout.widget.Barrier secondBarrier
        , androidx.constraintlayout.widget.ConstraintLayout layout
        , View separator
        , com.sendbird.uikit.widgets.MyMessageStatusView statusView
        , com.sendbird.uikit.widgets.RoundCornerView roundCorner
        , androidx.appcompat.widget.AppCompatImageView leftIcon
        , androidx.appcompat.widget.AppCompatImageView rightIcon
        , androidx.constraintlayout.widget.ConstraintLayout reactionLayout
        , com.sendbird.uikit.widgets.EmojiReactionListView reactionList
        , androidx.appcompat.widget.AppCompatTextView timeText
        ) {
        // The eleven assignments run only after ViewDataBinding setup completes, and each view is
        // stored as given.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstBarrier = firstBarrier;
        this.secondBarrier = secondBarrier;
        this.layout = layout;
        this.separator = separator;
        this.statusView = statusView;
        this.roundCorner = roundCorner;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.reactionLayout = reactionLayout;
        this.reactionList = reactionList;
        this.timeText = timeText;
    }

}
