/*
 * Stores the URI returned by an editing screen in EditPhotoModel and applies the crop or drawing
 * result through it. It then calls executeFlow, a no-op hook that subclasses override to continue
 * navigation.
 */
package com.cyvavik.umovandroid.component.editphoto

import android.app.Activity
import android.net.Uri
import com.cyvavik.umovandroid.action.LinkedAction
import com.cyvavik.umovandroid.service.ImageService

open class ActionUpdatePhotoEdited(activity: Activity, val uriToEditedByActivityResult: Uri) : LinkedAction(activity, true) {

    override fun doAction() {
        val imageService = ImageService(activity)

        val editPhotoModel = EditPhotoModel
        editPhotoModel.uriToEdited = uriToEditedByActivityResult
        editPhotoModel.upatePhotoAfterEditPhotoByCropOrDraw(activity, imageService)

        executeFlow()
    }

    open fun executeFlow() {}

    override fun undoAction() {
    }

    override fun saveStateForRestore() {
    }
}
