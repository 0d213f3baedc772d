package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.AutoLinkTextView;
import com.sendbird.uikit.widgets.MyMessageStatusView;
import com.sendbird.uikit.widgets.OpenChannelOgtagView;

/**
 * Holds the views of an open channel message.
 */
public abstract class OpenChannelMessageBinding extends ViewDataBinding {
    public final Barrier barrier;
    public final ConstraintLayout contentLayout;
    public final Guideline guideline;
    public final AppCompatImageView iconView;
    public final MyMessageStatusView statusView;
    public final OpenChannelOgtagView ogtagView;
    public final AutoLinkTextView linkTextView;
    public final AppCompatTextView nameView;
    public final AppCompatTextView timeView;


    /**
     * Subclasses must pass views in this exact order; same-typed text views would swap silently.
     */
    protected OpenChannelMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier barrier
        , ConstraintLayout contentLayout
        , Guideline guideline
        , AppCompatImageView iconView
        , MyMessageStatusView statusView
        , OpenChannelOgtagView ogtagView
        , AutoLinkTextView linkTextView
        , AppCompatTextView nameView
        , AppCompatTextView timeView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.contentLayout = contentLayout;
        this.guideline = guideline;
        this.iconView = iconView;
        this.statusView = statusView;
        this.ogtagView = ogtagView;
        this.linkTextView = linkTextView;
        this.nameView = nameView;
        this.timeView = timeView;
    }
}
