/*
 * Abstract binding that exposes a message row's views as public final fields: ConstraintLayout
 * helpers such as a Barrier and two Placeholders, plus image and text views. A subclass supplies
 * each view to the protected constructor. That constructor passes the binding component, root and
 * int on to ViewDataBinding, then assigns every field once.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Placeholder;
import androidx.databinding.ViewDataBinding;

abstract public class MessageItemBinding2 extends ViewDataBinding {
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final AppCompatImageView avatarView;

    @NonNull
    public final AppCompatImageView statusIcon;

    @NonNull
    public final Placeholder firstPlaceholder;

    @NonNull
    public final Placeholder secondPlaceholder;

    @NonNull
    public final AppCompatTextView nameView;

    @NonNull
    public final AppCompatTextView timeView;

    @NonNull
    public final AppCompatTextView bodyView;


    protected MessageItemBinding2(Object bindingComponent, View root, int index, Barrier barrier, AppCompatImageView avatarView, AppCompatImageView statusIcon, Placeholder firstPlaceholder, Placeholder secondPlaceholder, AppCompatTextView nameView, AppCompatTextView timeView, AppCompatTextView bodyView) {
        super(bindingComponent, root, index);
        this.barrier = barrier;
        this.avatarView = avatarView;
        this.statusIcon = statusIcon;
        this.firstPlaceholder = firstPlaceholder;
        this.secondPlaceholder = secondPlaceholder;
        this.nameView = nameView;
        this.timeView = timeView;
        this.bodyView = bodyView;
    }

}
