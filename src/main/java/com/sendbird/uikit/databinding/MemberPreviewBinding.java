/*
 * Abstract binding whose only field is the MemberPreview view, with inflate methods that build it
 * for the LayoutIds.memberPreview layout. The short inflate passes DataBindingUtil's default
 * component to the deprecated long one. That overload lets inflateInternal inflate the layout and
 * return the binding, typed through an explicit type argument rather than a cast.
 */
package com.sendbird.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.LayoutIds;
import com.sendbird.uikit.widgets.MemberPreview;

/**
 * An abstract binding for a layout holding a {@link MemberPreview}
 */
public abstract class MemberPreviewBinding extends ViewDataBinding {
    @NonNull
    public final MemberPreview preview;

    protected MemberPreviewBinding(Object bindingComponent, View root, int index, MemberPreview preview) {
        super(bindingComponent, root, index);
        this.preview = preview;
    }

    public static MemberPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MemberPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {

        return ViewDataBinding.<MemberPreviewBinding>inflateInternal(inflater, LayoutIds.memberPreview, root, attachToRoot, component);
    }
    
}
