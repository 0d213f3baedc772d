/*
 * Exposes the views of a channel screen layout as public final fields, so callers reach them
 * without any view lookup. A subclass finds each view after inflation and passes them all to the
 * protected constructor, which stores each one once. The base ViewDataBinding keeps the root view
 * and the rebinding machinery.
 */
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AppBarView;
import com.sendbird.uikit.widgets.MessageInputView;
import com.sendbird.uikit.widgets.MessageRecyclerView;
import com.sendbird.uikit.widgets.StatusFrameView;

abstract public class ActivityChannelBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;

    @NonNull
    public final AppBarView appBar;

    @NonNull
    public final MessageRecyclerView messageList;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final StatusFrameView statusFrame;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final MessageInputView messageInput;


    protected ActivityChannelBinding(Object bindingComponent, View root, int index, ImageView iconView, AppBarView appBar, MessageRecyclerView messageList, ConstraintLayout rootLayout, StatusFrameView statusFrame, AppCompatTextView titleView, MessageInputView messageInput) {
        super(bindingComponent, root, index);
        this.iconView = iconView;
        this.appBar = appBar;
        this.messageList = messageList;
        this.rootLayout = rootLayout;
        this.statusFrame = statusFrame;
        this.titleView = titleView;
        this.messageInput = messageInput;
    }

}
