// Stand-in for the Sendbird UIKit generated base binding of the photo viewer (SDK not served); views as in PhotoViewerBaseBinding.
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.sendbird.android.i0;
import com.sendbird.uikit.widgets.ProgressView;

public abstract class PhotoViewBaseBinding extends PhotoViewerBaseBinding {
    protected i0 mMessage;

    protected PhotoViewBaseBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView leftIcon,
            AppCompatImageView rightIcon, AppCompatImageView centerIcon, PhotoView photoView, ProgressView progressView,
            TextView titleText, TextView subtitleText, RelativeLayout infoLayout, FrameLayout rootLayout) {
        super(bindingComponent, root, localFieldCount, leftIcon, rightIcon, centerIcon, photoView, progressView,
                titleText, subtitleText, infoLayout, rootLayout);
    }
}
