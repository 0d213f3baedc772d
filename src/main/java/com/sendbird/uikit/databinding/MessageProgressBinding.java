/*
 * Holds typed references to an icon image view and a message progress view, which a subclass
 * stores in final public fields after mapping the layout's views.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.MessageProgressView;

public abstract class MessageProgressBinding extends ViewDataBinding {
    public final AppCompatImageView icon;
    public final MessageProgressView progress;

    protected MessageProgressBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatImageView icon, MessageProgressView progress) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.progress = progress;
    }
}
