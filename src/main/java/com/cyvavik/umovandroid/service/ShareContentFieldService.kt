/*
 * Shares a field's text through the system share chooser, using a plain-text ACTION_SEND intent
 * titled with the shareFieldTo string. Only SHARE_MULTIMEDIA_URL triggers sharing; every other
 * ShareContentFieldType is ignored.
 */
package com.cyvavik.umovandroid.service

import android.app.Activity
import android.content.Intent
import com.cyvavik.gda.R
import com.cyvavik.umovandroid.type.ShareContentFieldType

class ShareContentFieldService(private val activity: Activity) {

    private fun shareTextContent(textToShare: String) {
        val shareFieldIntent = Intent(Intent.ACTION_SEND)

        shareFieldIntent.type = "text/plain"
        shareFieldIntent.putExtra(Intent.EXTRA_TEXT, textToShare)

        activity.startActivity(Intent.createChooser(shareFieldIntent, activity.resources.getString(R.string.shareFieldTo)))
    }

    fun shareField(textToShare: String, type: ShareContentFieldType) {
        when (type) {
            ShareContentFieldType.SHARE_MULTIMEDIA_URL -> shareTextContent(textToShare)
            else -> {}
        }
    }

}
