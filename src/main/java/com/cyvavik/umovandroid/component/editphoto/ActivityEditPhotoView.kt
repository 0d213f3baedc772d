package com.cyvavik.umovandroid.component.editphoto

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import com.cyvavik.gda.R
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity
import java.io.File
import java.io.FileOutputStream

/**
 * Shows the photo of an image field for editing: turn it, draw over it, or confirm the edition,
 * which writes the edited version over the field's photo.
 */
class ActivityEditPhotoView : TTActionBarActivity() {

    private lateinit var imageView: ImageView

    public override fun onCreateBusiness(savedInstanceState: Bundle?) {
        // opened by the image service with the photo and the field in the intent
        intent.getStringExtra("PATH_IMAGE_FOR_EDIT")?.let {
            EditPhotoModel.pathToPhoto = it
            EditPhotoModel.uriToEdited = null
            // 0 when the intent has no component id.
            EditPhotoModel.idToComponentForEdited = intent.getLongExtra("ID_COMPONENT_IMAGE_FOR_EDIT", 0)
        }
        imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        setContentView(imageView)
        showPhoto()
    }

    private fun showPhoto() {
        imageView.setImageBitmap(readPhoto())
    }

    private fun readPhoto(): Bitmap? {
        // The last edited version, when there is one, is shown instead of the field's file.
        val uri = EditPhotoModel.uriToEdited ?: getUriByImage(this, EditPhotoModel.pathToPhoto)
        // Null when the stream can't be opened or the data is not an image.
        return contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }

    private fun rotatePhoto() {
        // An unreadable photo is left as it is.
        val photo = readPhoto() ?: return
        val matrix = Matrix()
        matrix.postRotate(90f)
        val rotated = Bitmap.createBitmap(photo, 0, 0, photo.width, photo.height, matrix, true)
        // Every turn rewrites one cache file at JPEG quality 100.
        val file = File(cacheDir, "edited_photo.jpg")
        FileOutputStream(file).use { rotated.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        ActionUpdatePhotoEdited(this, Uri.fromFile(file)).executeOnCurrentThread()
        imageView.setImageBitmap(rotated)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, MENU_ROTATE, Menu.NONE, R.string.ttEditPhotoRotate).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        menu.add(Menu.NONE, MENU_DRAW, Menu.NONE, R.string.ttEditPhotoDraw).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        menu.add(Menu.NONE, MENU_CONFIRM, Menu.NONE, R.string.ttEditPhotoConfirm).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MENU_ROTATE -> rotatePhoto()
            MENU_DRAW -> {
                // the drawing screen opens a new edit screen with its result
                startActivity(Intent(this, ActivityDrawEditPhoto::class.java))
                // Closed so the drawing's result opens a fresh edit screen instead of a second
                // one.
                finish()
            }
            MENU_CONFIRM -> {
                ActionConfirmPhotoEdition(this).executeOnCurrentThread()
                // The screen closes after the edition is confirmed.
                finish()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    companion object {
        private const val MENU_ROTATE = 1
        private const val MENU_DRAW = 2
        private const val MENU_CONFIRM = 3

        fun getUriByImage(context: Context, pathToPhoto: String?): Uri {
            // A null path becomes a file Uri of an empty path.
            return Uri.fromFile(File(pathToPhoto ?: ""))
        }
    }
}
