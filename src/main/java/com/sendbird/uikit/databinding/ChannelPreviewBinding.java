/*
 * Exposes a ChannelPreview view and a k0-typed field that subclasses set through setChannel. The
 * three-argument inflate supplies the default binding component to the four-argument form, which
 * inflates the channelPreview layout id with ViewDataBinding.inflateInternal and casts the result.
 */
package com.sendbird.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

public abstract class ChannelPreviewBinding extends ViewDataBinding {
    public final com.sendbird.uikit.widgets.ChannelPreview channelPreview;

    protected com.sendbird.android.k0 mChannel;

    protected ChannelPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.sendbird.uikit.widgets.ChannelPreview channelPreview
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelPreview = channelPreview;
    }
    /**
     * mChannel is protected, so callers outside the hierarchy change it only through this method.
     */
    public abstract void setChannel(com.sendbird.android.k0 Channel);
    public static ChannelPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ChannelPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot keeps its LayoutInflater meaning. If the channelPreview layout is bound to
        // another binding class, the cast throws ClassCastException.
        return (ChannelPreviewBinding)ViewDataBinding.inflateInternal(inflater, com.sendbird.uikit.LayoutIds.channelPreview, root, attachToRoot, component);
    }

}
