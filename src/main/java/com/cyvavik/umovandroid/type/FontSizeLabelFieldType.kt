/*
 * Label font sizes keyed by short codes. getFontSizeType returns null for any code not listed, and
 * the match is case-sensitive.
 */
package com.cyvavik.umovandroid.type

enum class FontSizeLabelFieldType(val type: String, val size: Float) {

    SMALL("P",14F),
    MEDIUM("M",18F),
    LARGE("G",22F);

    companion object {
        fun getFontSizeType(type: String): FontSizeLabelFieldType? {
            return FontSizeLabelFieldType.values().find { it.type == type }
        }
    }
}
