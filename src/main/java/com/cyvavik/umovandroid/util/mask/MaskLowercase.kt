package com.cyvavik.umovandroid.util.mask

import android.text.InputFilter
import android.text.Spanned

class MaskLowercase : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Every typed or pasted chunk is replaced by its lowercase form, so the start..end slice
        // is ignored and spans in source are dropped.
        return source.toString().toLowerCase()
    }

    companion object {

        fun mask(valueForMask: String): String {

            return if (valueForMask.isEmpty()) "" else valueForMask.toLowerCase()
        }
    }
}
