/*
 * Adjusts the brightness of packed ARGB ints by adding a signed offset to red, green and blue,
 * each clamped to 0–255, and swaps a color's alpha byte.
 */
package com.cyvavik.umovandroid.util;

public class ColorUtils {

    public static int addBrightnessToColor(int brightness, int color) {
        // The shift sign-extends when alpha is 128 or more (0xFF gives -1), but shifting left by
        // 24 at the return restores the same top byte.
        int alpha = (color & 0xff000000) >> 24;
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0xff00) >> 8;
        int blue = (color & 0xff);

        red = addBrightnessToColorComponent(brightness, red);
        green = addBrightnessToColorComponent(brightness, green);
        blue = addBrightnessToColorComponent(brightness, blue);

        return (alpha << 24 | red << 16 | green << 8 | blue);
    }

    private static int addBrightnessToColorComponent(int brightness, int colorComponent) {
        // E.g. 200 + 80 clamps to 255, and 30 - 50 clamps to 0.
        colorComponent = colorComponent + brightness;
        if (colorComponent > 255)
            colorComponent = 255;
        if (colorComponent < 0)
            colorComponent = 0;
        return colorComponent;
    }

    public static int setAlphaChannelToColor(int alpha, int color) {
        // The mask keeps the RGB bytes and the shifted alpha fills the top byte.
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
