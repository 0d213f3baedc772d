/*
 * Abstract data binding base that gives subclasses three nullable protected fields: viewModel as
 * an ActionHandler, plus channel and user. It sets none of them itself, and its constructor only
 * forwards to ViewDataBinding.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sendbird.android.i0;
import com.sendbird.android.k0;
import com.sendbird.uikit.handlers.ActionHandler;

public abstract class ViewModelBinding extends ViewDataBinding {

    @Nullable
    protected ActionHandler viewModel;

    @Nullable
    protected i0 channel;

    @Nullable
    protected k0 user;

    protected ViewModelBinding(Object bindingComponent, View root, int index) {
        super(bindingComponent, root, index);
    }

}
