/*
 * Base binding that exposes nine views of a message layout as public final fields, which
 * subclasses fill through the constructor and callers read directly. It stores each argument as
 * given and adds no binding logic.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.MyMessageStatusView;
import com.sendbird.uikit.widgets.RoundCornerView;

public abstract class MyMessageBaseBinding extends ViewDataBinding {

    /**
     * Holds the first view a subclass passes, which need not be the layout root.
     */
    public final ConstraintLayout rootLayout;

    public final Guideline guideline;

    public final AppCompatImageView avatarView;

    public final MyMessageStatusView statusView;

    public final RoundCornerView cornerView;

    public final AppCompatImageView leftIcon;

    public final AppCompatImageView rightIcon;

    public final AppCompatTextView primaryText;

    public final AppCompatTextView secondaryText;

    protected MyMessageBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout rootLayout
            , Guideline guideline
            , AppCompatImageView avatarView
            , MyMessageStatusView statusView
            , RoundCornerView cornerView
            , AppCompatImageView leftIcon
            , AppCompatImageView rightIcon
            , AppCompatTextView primaryText
            , AppCompatTextView secondaryText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.guideline = guideline;
        this.avatarView = avatarView;
        this.statusView = statusView;
        this.cornerView = cornerView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.primaryText = primaryText;
        // Arguments are stored without checks, so a null view passed in stays null in its field.
        this.secondaryText = secondaryText;
    }
}
