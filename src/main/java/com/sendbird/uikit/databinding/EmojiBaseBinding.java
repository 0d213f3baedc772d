/*
 * Abstract binding base holding the d0 value that the subclass passes to its emoji view when
 * drawing.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EmojiBaseBinding extends ViewDataBinding {
    // variables
    protected com.sendbird.android.d0 message;

    protected EmojiBaseBinding(Object _bindingComponent, View _root, int index0) {
        super(_bindingComponent, _root, index0);
    }
}
