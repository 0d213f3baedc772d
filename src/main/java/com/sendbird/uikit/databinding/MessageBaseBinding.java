/*
 * Abstract ViewDataBinding base that only adds three protected fields, message, channel and
 * handler. Subclass setters fill them and their executeBindings reads them back, and this class
 * sets none of them itself.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MessageBaseBinding extends ViewDataBinding {

    protected com.sendbird.android.i0 message;
    protected com.sendbird.android.d1 channel;
    protected com.sendbird.uikit.handlers.ActionHandler handler;

    protected MessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
        );
    }
}
