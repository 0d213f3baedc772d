/*
 * Abstract binding base exposing one AppCompatTextView as a public final field, stored once by the
 * subclass constructor.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TextBaseBinding extends ViewDataBinding {
    // views
    public final AppCompatTextView textView;

    protected TextBaseBinding(Object _bindingComponent, View _root, int index0, AppCompatTextView textView) {
        super(_bindingComponent, _root, index0);
          this.textView = textView;
    }
}
