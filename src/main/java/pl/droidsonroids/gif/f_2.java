/*
 * Helpers that let an ImageView show gif data from XML attributes, content URIs or resource ids. c
 * builds an attribute holder whose constructor tries to apply the src and background resources as
 * gifs, then applies any configured loop count to whatever drawables the view now has. e does the
 * actual resource decoding, and it accepts only raw, drawable and mipmap types. b computes a
 * density scale factor for a resource.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

final class f_2 {
    // Resource types that may hold gif data
    static final List<String> a = Arrays.asList("raw", "drawable", "mipmap");

    /**
     * Non-gif drawables, and null ones, are ignored because instanceof rejects them.
     */
    static void a(int value, Drawable drawable) {
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).setLoopCount(value);
        }
    }

    // Ratio of the display density to the density of the given resource
    static float b(Resources resources, int resId) {
        TypedValue typedValue = new TypedValue();
        // The final true resolves references, so the density read belongs to the resource the id
        // finally points to.
        resources.getValue(resId, typedValue, true);
        int density = typedValue.density;
        // Android's TypedValue uses 0 for the default density, which is mapped to 160, and 65535
        // for no density. That maps to 0 and makes the method return 1. Example: density 160 with
        // densityDpi 480 gives 480 / 160 = 3.0.
        if (density == 0) {
            density = 160;
        } else if (density == 65535) {
            density = 0;
        }
        int densityDpi = resources.getDisplayMetrics().densityDpi;
        return (density <= 0 || densityDpi <= 0) ? 1.0f : ((float) densityDpi) / ((float) density);
    }

    /**
     * A null attribute set or edit mode returns the defaults, meaning no flag, loop count -1 and
     * no leftover resource ids, without touching the view.
     */
    static a_2 c(ImageView imageView, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        if (attributeSet == null || imageView.isInEditMode()) {
            return new a_2();
        }
        a_2 attributes = new a_2(imageView, attributeSet, defStyleAttr, defStyleRes);
        int value = attributes.b;
        // A negative value means the attribute was absent, since b_2 defaults it to -1. The loop
        // count is applied after a_2 has installed any gif drawables, so those drawables receive
        // it too.
        if (value >= 0) {
            a(value, imageView.getDrawable());
            a(value, imageView.getBackground());
        }
        return attributes;
    }

    /**
     * Returns false and leaves the view unchanged when the uri is null or decoding throws
     * IOException.
     */
    static boolean d(ImageView imageView, Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            imageView.setImageDrawable(new GifDrawable(imageView.getContext().getContentResolver(), uri));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // Sets the resource as image (source) or background; false if it is not a usable gif resource
    static boolean e(ImageView imageView, boolean source, int resId) {
        Resources resources = imageView.getResources();
        if (resources == null) {
            return false;
        }
        try {
            // The type check runs before decoding, so resources of other types, such as colors,
            // are rejected without being opened. An invalid id throws NotFoundException here, and
            // the catch below turns it into false.
            if (!a.contains(resources.getResourceTypeName(resId))) {
                return false;
            }
            GifDrawable drawable = new GifDrawable(resources, resId);
            if (source) {
                imageView.setImageDrawable(drawable);
            } else {
                imageView.setBackground(drawable);
            }
            return true;
        } catch (IOException | Resources.NotFoundException e) {
            return false;
        }
    }

    /**
     * Adds the src and background resource ids that were left unapplied to the flag and loop count
     * read by b_2.
     */
    static class a_2 extends b_2 {
        final int c;
        final int d;

        a_2(ImageView imageView, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
            super(imageView, attributeSet, defStyleAttr, defStyleRes);
            // Src is handled before background. Each call may already have set a gif drawable on
            // the view.
            this.c = a(imageView, attributeSet, true);
            this.d = a(imageView, attributeSet, false);
        }

        // Returns the src/background resource id only when it could not be applied as a gif
        private static int a(ImageView imageView, AttributeSet attributeSet, boolean source) {
            // The default of 0 covers both a missing attribute and a value that is not a resource
            // reference.
            int attributeResourceValue = attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res/android", source ? "src" : "background", 0);
            // A result of 0 means there was nothing to do, the type is not a gif type, or e
            // succeeded. A nonzero id is a gif-capable resource that failed to decode.
            if (attributeResourceValue <= 0 || !f_2.a.contains(imageView.getResources().getResourceTypeName(attributeResourceValue)) || f_2.e(imageView, source, attributeResourceValue)) {
                return 0;
            }
            return attributeResourceValue;
        }

        /**
         * The implicit super() call sets the flag to false and the loop count to -1.
         */
        a_2() {
            this.c = 0;
            this.d = 0;
        }
    }

    static class b_2 {
        boolean a;
        final int b;

        /**
         * Reads a boolean at index i_2.c and an int at index i_2.d from the attribute set i_2.b.
         */
        b_2(View view, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
            TypedArray styledAttributes = view.getContext().obtainStyledAttributes(attributeSet, i_2.b, defStyleAttr, defStyleRes);
            int booleanIndex = i_2.c;
            this.a = styledAttributes.getBoolean(booleanIndex, false);
            int intIndex = i_2.d;
            this.b = styledAttributes.getInt(intIndex, -1);
            // The TypedArray is recycled once both values are read, so it must not be used after
            // this line.
            styledAttributes.recycle();
        }

        b_2() {
            this.a = false;
            this.b = -1;
        }
    }
}
