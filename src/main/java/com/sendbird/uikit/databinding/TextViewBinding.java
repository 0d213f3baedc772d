/*
 * Abstract holder that exposes one text view as a public final field. A subclass finds the view
 * and passes it to the protected constructor, which stores it after the ViewDataBinding setup.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextViewBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textView;

    protected TextViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView textView
        ) {
        super(_bindingComponent, _root, _localFieldCount
        );
        // Stored as given with no null check, so subclasses must pass a real view.
        this.textView = textView;
    }

}
