/*
 * Shares a piece of text with ShareContentFieldService, passing along the given share type.
 */
package com.cyvavik.umovandroid.action

import android.app.Activity
import com.cyvavik.umovandroid.service.ShareContentFieldService
import com.cyvavik.umovandroid.type.ShareContentFieldType

class ActionShareContentField(activity: Activity, textToShare: String, shareContentFieldType: ShareContentFieldType) : LinkedAction(activity) {

    val textToShare : String = textToShare
    val shareContentFieldType : ShareContentFieldType = shareContentFieldType

    override fun doAction() {
        ShareContentFieldService(activity).shareField(textToShare, shareContentFieldType)
    }

    override fun undoAction() {
    }

    override fun saveStateForRestore() {
    }
}
