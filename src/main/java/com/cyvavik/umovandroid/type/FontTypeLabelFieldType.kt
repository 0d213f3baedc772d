/*
 * Pairs stored integer codes with Android Typeface style constants. getFontType returns null for
 * any code other than 0, 1 and 2.
 */
package com.cyvavik.umovandroid.type

import android.graphics.Typeface

enum class FontTypeLabelFieldType(val type: Int, val typeface: Int) {

    REGULAR(0,Typeface.NORMAL),
    BOLD(1,Typeface.BOLD),
    ITALIC(2,Typeface.ITALIC);

    companion object {
        fun getFontType(type: Int): FontTypeLabelFieldType? {
            return FontTypeLabelFieldType.values().find { it.type == type }
        }
    }
}
