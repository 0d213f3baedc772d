/*
 * Declares the final ChannelCoverView field and a protected k0 field, leaving it to a subclass to
 * fill them. The constructor runs ViewDataBinding setup before storing the view.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Has no inflate helpers or abstract setter, so callers reach the k0 field only through a
 * subclass.
 */
public abstract class BaseChannelCoverBinding extends ViewDataBinding {
    public final com.sendbird.uikit.widgets.ChannelCoverView channelCover;

    protected com.sendbird.android.k0 mChannel;

    protected BaseChannelCoverBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.sendbird.uikit.widgets.ChannelCoverView channelCover
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelCover = channelCover;
    }
}
