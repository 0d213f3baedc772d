/*
 * Base binding that exposes a UserPreview view and holds the user, muted and selected values for
 * subclasses, which supply the three abstract setters. Static inflate helpers build the
 * LayoutIds.userPreview layout through data binding and cast the result to this type.
 */
package com.sendbird.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.LayoutIds;
import com.sendbird.uikit.model.PreviewUser;
import com.sendbird.uikit.widgets.UserPreview;

/**
 * The base implementation by data binding for {@link UserPreview}.
 */
public abstract class UserPreviewBaseBinding extends ViewDataBinding {

    public final UserPreview userPreview;

    protected PreviewUser user;

    /**
     * These boxed Boolean fields can hold null as well as true and false.
     */
    protected Boolean isMuted;

    protected Boolean isSelected;

    protected UserPreviewBaseBinding(Object bindingComponent, View root, int localFieldCount
            , UserPreview userPreview
    ) {
        super(bindingComponent, root, localFieldCount);
        this.userPreview = userPreview;
    }

    public static UserPreviewBaseBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static UserPreviewBaseBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // When attachToRoot is true the inflated layout is added to root; the cast fails with
        // ClassCastException if the layout's binding is of another type.
        return (UserPreviewBaseBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.userPreview, root, attachToRoot, bindingComponent);
    }

    public abstract void setSelected(Boolean selected);

    public abstract void setMuted(Boolean muted);

    public abstract void setUser(PreviewUser user);
}
