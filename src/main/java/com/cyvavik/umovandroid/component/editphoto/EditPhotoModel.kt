package com.cyvavik.umovandroid.component.editphoto

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.cyvavik.umovandroid.component.TTComponent
import com.cyvavik.umovandroid.service.ImageService

/**
 * The photo being edited: the file of the image field, the field's id and the last edited version
 * (a rotation or a drawing), kept while the edit and draw screens take turns.
 */
object EditPhotoModel {

    /**
     * Lets Java reach the object as EditPhotoModel.instance.
     */
    @JvmField
    val instance: EditPhotoModel = this

    var pathToPhoto: String? = null
    var uriToEdited: Uri? = null
    var idToComponentForEdited: Long = 0

    fun getIntentForActivityEditPhotoView(activity: Activity, fileName: String, component: TTComponent): Intent {
        pathToPhoto = fileName
        uriToEdited = null
        // The id of the image field's field, kept for the edited photo.
        idToComponentForEdited = component.getField().getId()
        return Intent(activity, ActivityEditPhotoView::class.java)
    }

    fun getIntentForActivityEditPhotoViewWhenOnActivityDrawEditPhoto(activity: Activity, uriToEditedByActivityResult: Uri): Intent {
        // Only the edited version changes; the path and id from the start of editing stay.
        uriToEdited = uriToEditedByActivityResult
        return Intent(activity, ActivityEditPhotoView::class.java)
    }

    /**
     * The last edited version is written over the photo file of the field.
     */
    fun upatePhotoAfterEditPhotoByCropOrDraw(activity: Activity, imageService: ImageService) {
        // Nothing is written without an edited version, a photo path and a readable stream.
        val uri = uriToEdited ?: return
        val path = pathToPhoto ?: return
        val bytes = activity.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
        imageService.saveImage(bytes, path, true)
    }

    fun releaseEditPhotoModel() {
        // Clears the photo, the edited version and the id, so a later edition does not find them.
        pathToPhoto = null
        uriToEdited = null
        idToComponentForEdited = 0
    }
}
