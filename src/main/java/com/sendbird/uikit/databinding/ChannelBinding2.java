/*
 * Abstract data binding base that adds one nullable groupChannel field for subclasses and
 * otherwise forwards to ViewDataBinding.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sendbird.android.o;

abstract public class ChannelBinding2 extends ViewDataBinding {
    @Nullable
    protected o groupChannel;

    protected ChannelBinding2(Object bindingComponent, View root, int index) {
        super(bindingComponent, root, index);
    }

}
