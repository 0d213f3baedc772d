/*
 * Upper-cases input, either as an AllCaps filter on edits or on whole strings through mask.
 */
package com.cyvavik.umovandroid.util.mask

import android.text.InputFilter

class MaskUppercase : InputFilter.AllCaps() {

    companion object {

        fun mask(valueForMask: String): String {

            return if (valueForMask.isEmpty()) "" else valueForMask.toUpperCase()
        }
    }
}
