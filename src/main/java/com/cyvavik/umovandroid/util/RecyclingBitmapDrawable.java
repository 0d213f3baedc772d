/*
 * Wraps a bitmap as a drawable bound to the given resources, built the same way as its
 * BitmapDrawable parent.
 */
package com.cyvavik.umovandroid.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable {

    private int referenceCount = 0;
    private int displayedCount = 0;

    @SuppressWarnings("deprecation")
    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
