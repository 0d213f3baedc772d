/*
 * Gives a MessagePreview view and an o-typed field that subclasses set through setMessage. The
 * static inflate pair inflates the messagePreview layout id: the three-argument form fills in the
 * default binding component and calls the four-argument form, which delegates to
 * ViewDataBinding.inflateInternal and casts the result.
 */
package com.sendbird.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

public abstract class BaseMessagePreviewBinding extends ViewDataBinding {
    public final com.sendbird.uikit.widgets.MessagePreview messagePreview;

    protected com.sendbird.android.o mMessage;

    protected BaseMessagePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.sendbird.uikit.widgets.MessagePreview messagePreview
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messagePreview = messagePreview;
    }
    /**
     * The only way the o field is meant to change from outside, since mMessage is protected.
     */
    public abstract void setMessage(com.sendbird.android.o Message);
    public static BaseMessagePreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BaseMessagePreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot has the LayoutInflater meaning. If the layout id maps to a binding that is
        // not a BaseMessagePreviewBinding, the cast throws ClassCastException.
        return (BaseMessagePreviewBinding)ViewDataBinding.inflateInternal(inflater, com.sendbird.uikit.LayoutIds.messagePreview, root, attachToRoot, component);
    }

}
