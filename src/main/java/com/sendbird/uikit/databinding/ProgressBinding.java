/*
 * Holds final references to the views of a progress panel: top and bottom layouts, an icon frame
 * with left and right icons, a title, a progress view inside its own frame, and a message text. A
 * concrete subclass passes all of them once through the protected constructor, and they cannot be
 * reassigned after that.
 */
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ProgressView;

public abstract class ProgressBinding extends ViewDataBinding {
    public final LinearLayout topLayout;
    public final LinearLayout bottomLayout;
    public final FrameLayout iconFrame;
    public final AppCompatImageView leftIcon;
    public final AppCompatImageView rightIcon;
    public final AppCompatTextView titleView;
    public final ProgressView progressView;
    public final FrameLayout progressFrame;
    public final AppCompatTextView messageView;


    protected ProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout topLayout
        , LinearLayout bottomLayout
        , FrameLayout iconFrame
        , AppCompatImageView leftIcon
        , AppCompatImageView rightIcon
        , AppCompatTextView titleView
        , ProgressView progressView
        , FrameLayout progressFrame
        , AppCompatTextView messageView
    ) {
        // The parent stores the root and binding component first; the views are then assigned in
        // the same order as the parameters.
        super(_bindingComponent, _root, _localFieldCount);
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.iconFrame = iconFrame;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.titleView = titleView;
        this.progressView = progressView;
        this.progressFrame = progressFrame;
        this.messageView = messageView;
    }
}
