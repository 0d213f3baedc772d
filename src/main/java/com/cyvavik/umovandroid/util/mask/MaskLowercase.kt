package com.cyvavik.umovandroid.util.mask

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

class MaskLowercase : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // The start..end slice of every typed or pasted chunk is replaced by its lowercase form,
        // keeping the spans of source (the keyboard's composing text) where the length stays.
        val lowercase = source.subSequence(start, end).toString().toLowerCase()
        if (source !is Spanned || lowercase.length != end - start) return lowercase
        return SpannableString(lowercase).also { TextUtils.copySpansFrom(source, start, end, null, it, 0) }
    }

    companion object {

        fun mask(valueForMask: String): String {

            return if (valueForMask.isEmpty()) "" else valueForMask.toLowerCase()
        }
    }
}
