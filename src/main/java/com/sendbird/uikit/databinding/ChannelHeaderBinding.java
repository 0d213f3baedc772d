/*
 * Exposes a channel header's back button, icons, title, subtitle and root as final fields, and
 * inflates that header's layout. The one-argument inflate delegates to the two-argument form with
 * DataBindingUtil's default component. That form looks the layout up by its id and casts the
 * binding produced for it.
 */
package com.sendbird.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ChannelHeaderBinding extends ViewDataBinding {
    public final AppCompatImageButton backButton;
    public final AppCompatImageView iconView;
    public final AppCompatImageView actionIcon;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final ConstraintLayout rootLayout;


    protected ChannelHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageButton backButton
        , AppCompatImageView iconView
        , AppCompatImageView actionIcon
        , AppCompatTextView titleView
        , AppCompatTextView subtitleView
        , ConstraintLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.iconView = iconView;
        this.actionIcon = actionIcon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.rootLayout = rootLayout;
    }

    /**
     * Passes DataBindingUtil's default component so the caller does not have to choose one.
     */
    public static ChannelHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ChannelHeaderBinding inflate(LayoutInflater inflater
        , Object _bindingComponent
    ) {
        // A null parent with attach set to false returns a detached hierarchy, so the caller must
        // add the root to a container itself. The cast throws ClassCastException if that layout id
        // yields a binding of another class.
        return (ChannelHeaderBinding)ViewDataBinding.inflateInternal(inflater, com.sendbird.uikit.LayoutIds.channelHeader
            , null
            , false
            , _bindingComponent
        );
    }

}
