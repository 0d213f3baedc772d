/*
 * Confirms a photo edit by applying the crop or drawing result held in the shared EditPhotoModel.
 * It then refreshes the image component whose field id matches
 * EditPhotoModel.idToComponentForEdited and backs up its answer to the gallery. The model is
 * released last, since the component lookup still reads its id.
 */
package com.cyvavik.umovandroid.component.editphoto

import android.app.Activity
import com.cyvavik.umovandroid.action.LinkedAction
import com.cyvavik.umovandroid.component.TTComponent
import com.cyvavik.umovandroid.component.TTImageNew
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.service.BackupPhotosInPublicDirectoryService
import com.cyvavik.umovandroid.service.ImageService

class ActionConfirmPhotoEdition(activity: Activity) : LinkedAction(activity) {

    override fun doAction() {
        val imageService = ImageService(activity)

        val editPhotoModel = EditPhotoModel
        editPhotoModel.upatePhotoAfterEditPhotoByCropOrDraw(activity, imageService)

        updatePhotoButtonWithPhotoEdited()

        editPhotoModel.releaseEditPhotoModel()
    }

    fun updatePhotoButtonWithPhotoEdited() {
        val backupPhotosInPublicDirectoryService = BackupPhotosInPublicDirectoryService(this.activity)
        val component = currentComponent

        // Only TTImageNew components are refreshed; no match or another component type skips both
        // the button update and the backup.
        if (component != null && component is TTImageNew) {
            (component as TTImageNew).updatePhotoButton()
            backupPhotosInPublicDirectoryService.doBackupPictureAndShowOnGallery(component.getAnswer())
        }
    }

    //Verifica se eh o componente certo
    val currentComponent: TTComponent?
        get() {
            val componentList = TaskExecutionManager.getInstance().getCurrentComponents()
            // The first component whose field id matches wins; null when none does.
            for (component in componentList) {
                if (component.getField().getId() == EditPhotoModel.idToComponentForEdited) {
                    return component
                }
            }
            return null
        }

    override fun undoAction() {

    }

    override fun saveStateForRestore() {

    }
}
