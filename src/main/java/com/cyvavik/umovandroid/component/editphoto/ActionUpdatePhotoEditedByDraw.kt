/*
 * After the drawn image is applied, reopens the photo edit view for that URI with request code 10
 * and marks the result so the drawing activity finishes.
 */
package com.cyvavik.umovandroid.component.editphoto

import android.app.Activity
import android.net.Uri

class ActionUpdatePhotoEditedByDraw(activity: Activity, uriToEditedByActivityResult: Uri) : ActionUpdatePhotoEdited(activity, uriToEditedByActivityResult) {


    override fun executeFlow() {
        val editPhotoActivityintent = EditPhotoModel.getIntentForActivityEditPhotoViewWhenOnActivityDrawEditPhoto(activity, uriToEditedByActivityResult)
        activity.startActivityForResult(editPhotoActivityintent, 10)
        result.setFinishActivity(true)
    }
}
