/*
 * Exposes the root, two icons and a label of a channel item row as fields, and inflates the
 * LayoutIds.channelItem layout into one of these bindings. The two inflate overloads chain: the
 * short one supplies the default binding component, and the long one has
 * ViewDataBinding.inflateInternal inflate the layout and casts the result.
 */
package com.sendbird.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.LayoutIds;

abstract public class ChannelItemBinding2 extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView labelView;


    protected ChannelItemBinding2(Object bindingComponent, View root, int index, ConstraintLayout rootLayout, ImageView leftIcon, ImageView rightIcon, TextView labelView) {
        super(bindingComponent, root, index);
        this.rootLayout = rootLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.labelView = labelView;
    }

    public static ChannelItemBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This is deprecated, but the short overload still routes through it. The cast holds only if
     * LayoutIds.channelItem inflates into a binding of this type.
     */
    @Deprecated
    public static ChannelItemBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {

        return (ChannelItemBinding2) ViewDataBinding.inflateInternal(inflater, LayoutIds.channelItem, root, attachToRoot, component);
    }

}
