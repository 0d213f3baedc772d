/*
 * Base binding that holds the reaction value for subclasses; it declares no views and only passes
 * its constructor arguments to ViewDataBinding.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.android.i1;

public abstract class EmojiReactionBaseBinding extends ViewDataBinding {

    protected i1 reaction;

    protected EmojiReactionBaseBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
