/*
 * Declares the channel cover view and title fields and provides static factories that inflate the
 * channel cover layout into a binding. The one-argument form supplies the data binding library's
 * default component.
 */
package com.sendbird.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.LayoutIds;
import com.sendbird.uikit.widgets.ChannelCoverView;

public abstract class ChannelCoverBinding2 extends ViewDataBinding {
    public final ChannelCoverView channelCover;
    public final AppCompatTextView title;

    protected ChannelCoverBinding2(Object bindingComponent, View root, int localFieldCount,
            ChannelCoverView channelCover, AppCompatTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.channelCover = channelCover;
        this.title = title;
    }

    public static ChannelCoverBinding2 inflate(LayoutInflater factory) {
        return inflate(factory, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ChannelCoverBinding2 inflate(LayoutInflater factory,
            Object bindingComponent) {
        // Inflates with a null parent and attachToParent false, so the returned root view is not
        // in any view group until the caller adds it.
        return (ChannelCoverBinding2) ViewDataBinding.inflateInternal(factory, LayoutIds.channelCover, null, false, bindingComponent);
    }
}
