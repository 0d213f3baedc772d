/*
 * Abstract binding base for a photo viewer layout. It exposes as public final fields three icon
 * image views, a PhotoView, a progress view, title and subtitle texts, an info RelativeLayout and
 * a root FrameLayout, plus a protected i0 value for subclasses. The constructor only stores the
 * views it is given and does no binding.
 */
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.sendbird.uikit.widgets.ProgressView;

public abstract class PhotoViewerBaseBinding extends ViewDataBinding {
    // views
    public final AppCompatImageView leftIcon;
    public final AppCompatImageView rightIcon;
    public final AppCompatImageView centerIcon;
    public final PhotoView photoView;
    public final ProgressView progressView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final RelativeLayout infoLayout;
    public final FrameLayout rootLayout;
    // variables
    protected com.sendbird.android.i0 message;

    /**
     * Arguments are taken by position, so any subclass super call must pass the views in exactly
     * this order.
     */
    protected PhotoViewerBaseBinding(Object _bindingComponent, View _root, int index0, AppCompatImageView leftIcon, AppCompatImageView rightIcon,
          AppCompatImageView centerIcon, PhotoView photoView, ProgressView progressView, TextView titleText,
          TextView subtitleText, RelativeLayout infoLayout, FrameLayout rootLayout) {
        super(_bindingComponent, _root, index0);
          this.leftIcon = leftIcon;
          this.rightIcon = rightIcon;
          this.centerIcon = centerIcon;
          this.photoView = photoView;
          this.progressView = progressView;
          this.titleText = titleText;
          this.subtitleText = subtitleText;
          this.infoLayout = infoLayout;
          this.rootLayout = rootLayout;
    }
}
