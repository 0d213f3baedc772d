/*
 * A progress bar that, when inflated from XML, tints its indeterminate drawable with the custom
 * theme's primary component color. SRC_IN keeps the drawable's shape and alpha but replaces its
 * color.
 */
package com.cyvavik.umovandroid;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.cyvavik.umovandroid.service.CustomThemeService;

public class TTProgressBar extends ProgressBar {

    public TTProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        getIndeterminateDrawable().setColorFilter(new CustomThemeService(getContext()).getCustomTheme().getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);
    }

}
