/*
 * Abstract binding base that holds the h_2 message value a subclass draws into its single admin
 * message view.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AdminMessageBaseBinding extends ViewDataBinding {
    // variables
    protected com.sendbird.android.h_2 message;

    protected AdminMessageBaseBinding(Object _bindingComponent, View _root, int index0) {
        super(_bindingComponent, _root, index0);
    }
}
