/*
 * Base binding that holds the file message, the channel and the thumbnail ActionHandler that
 * subclasses bind; it declares no views and only forwards constructor arguments to
 * ViewDataBinding.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.android.i0;
import com.sendbird.android.k0;
import com.sendbird.uikit.handlers.ActionHandler;

public abstract class OtherFileMessageBaseBinding extends ViewDataBinding {

    protected i0 fileMessage;

    protected k0 channel;

    protected ActionHandler thumbnail;

    protected OtherFileMessageBaseBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
