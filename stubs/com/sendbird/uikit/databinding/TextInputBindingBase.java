// Stand-in for the Sendbird UIKit generated base binding of the text input row (SDK not served).
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TextInputBindingBase extends ViewDataBinding {
    public final AppCompatEditText inputText;
    public final AppCompatImageView middleIcon;
    public final AppCompatImageView trailingIcon;
    public final AppCompatImageView leadingIcon;
    public final ConstraintLayout rootLayout;
    public final LinearLayout inputPanel;
    public final AppCompatTextView labelText;

    protected TextInputBindingBase(Object bindingComponent, View root, int localFieldCount, AppCompatEditText inputText,
            AppCompatImageView middleIcon, AppCompatImageView trailingIcon, AppCompatImageView leadingIcon,
            ConstraintLayout rootLayout, LinearLayout inputPanel, AppCompatTextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.inputText = inputText;
        this.middleIcon = middleIcon;
        this.trailingIcon = trailingIcon;
        this.leadingIcon = leadingIcon;
        this.rootLayout = rootLayout;
        this.inputPanel = inputPanel;
        this.labelText = labelText;
    }
}
