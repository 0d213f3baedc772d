/*
 * Abstract binding base exposing a content ConstraintLayout and an icon image view as public final
 * fields, both stored once from the subclass constructor; it holds no variables and no binding
 * logic.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ThumbnailBaseBinding extends ViewDataBinding {
    // views
    public final ConstraintLayout contentLayout;
    public final AppCompatImageView iconView;

    protected ThumbnailBaseBinding(Object _bindingComponent, View _root, int index0, ConstraintLayout contentLayout, AppCompatImageView iconView) {
        super(_bindingComponent, _root, index0);
          this.contentLayout = contentLayout;
          this.iconView = iconView;
    }
}
