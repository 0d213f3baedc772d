/*
 * Declares the seven views of the switch settings layout as final public fields and provides
 * static factories that inflate that layout into a binding. The one-argument inflate passes the
 * data binding library's default component to the deprecated two-argument form, which inflates
 * LayoutIds.switchSettings without a parent.
 */
package com.sendbird.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.LayoutIds;

public abstract class SwitchSettingsBinding extends ViewDataBinding {
    public final View divider;
    public final AppCompatImageView iconView;
    public final ImageView thumbnail;
    public final SwitchCompat switchControl;
    public final AppCompatTextView labelText;
    public final FrameLayout container;
    public final ConstraintLayout rootLayout;

    protected SwitchSettingsBinding(Object bindingComponent, View root, int localFieldCount,
            View divider, AppCompatImageView iconView, ImageView thumbnail,
            SwitchCompat switchControl, AppCompatTextView labelText, FrameLayout container,
            ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.iconView = iconView;
        this.thumbnail = thumbnail;
        this.switchControl = switchControl;
        this.labelText = labelText;
        this.container = container;
        this.rootLayout = rootLayout;
    }

    public static SwitchSettingsBinding inflate(LayoutInflater factory) {
        return inflate(factory, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SwitchSettingsBinding inflate(LayoutInflater factory,
            Object bindingComponent) {
        // With a null parent and attachToParent false, the root is not added to any view group, so
        // the caller must attach it. The cast assumes the inflated layout yields a
        // SwitchSettingsBinding.
        return (SwitchSettingsBinding) ViewDataBinding.inflateInternal(factory, LayoutIds.switchSettings, null, false, bindingComponent);
    }
}
