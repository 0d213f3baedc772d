/*
 * Lets the user draw over a photo. The photo at EditPhotoModel.pathToPhoto is the pad's starting
 * bitmap, and pen color and stroke width come from choices persisted in AppRuntime. The action bar
 * offers color, stroke and confirm items. Confirming saves the pad's bitmap to the media store and
 * passes its URI to ActionUpdatePhotoEditedByDraw. Back reopens the edit view with
 * EditPhotoModel.uriToEdited instead, dropping the strokes. Color and stroke picks are saved as
 * soon as they are made, so a later visit restores them.
 */
package com.cyvavik.umovandroid.component.editphoto

import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import com.github.gcacace.signaturepad.views.SignaturePad
import com.cyvavik.gda.R
import com.cyvavik.umovandroid.service.LanguageService
import com.cyvavik.umovandroid.type.DashTypeOfDrawFieldType
import com.cyvavik.umovandroid.util.AppRuntime
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerClickListener
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import java.io.ByteArrayOutputStream

class ActivityDrawEditPhoto : TTActionBarActivity() {

    lateinit var appRuntime: AppRuntime

    // region Actions from the Actionbar
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_activity_draw_edit_photo, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The color and confirm items are forced visible each time the menu is prepared.
        menu!!.findItem(R.id.menu_item_settings_color).isVisible = true
        menu.findItem(R.id.menu_item_confirm_draw).isVisible = true
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        when (id) {
            R.id.menu_item_settings_color -> {
                // Opening the color picker hides the stroke panel so the two are not shown
                // together.
                findViewById<LinearLayout>(R.id.dashType).visibility = View.GONE
                manageColorPicker()
            }
            R.id.menu_item_settings_dash -> manageDashType()
            R.id.menu_item_confirm_draw -> {
                val signaturePad = findViewById<SignaturePad>(R.id.signaturePadDrawEditPhoto)

                val photoToDraw = signaturePad.getTransparentSignatureBitmap(true)

                // Converte a image desenhada em Uri
                val uriPhotoToDraw = getImageUri(photoToDraw)

                // The action applies the drawing, reopens the edit view and finishes this screen.
                ActionUpdatePhotoEditedByDraw(this, uriPhotoToDraw).execute()
            }

        }

        return true
    }
    // endregion

    //Salva a imagem
    fun getImageUri(photoToDraw: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        photoToDraw.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // Writes the bitmap as a new media store image; the returned string is parsed into the URI
        // handed to the draw action.
        val path = MediaStore.Images.Media.insertImage(this.contentResolver, photoToDraw, "", null)
        return Uri.parse(path)
    }

    public override fun onCreateBusiness(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_draw_edit_photo)

        // Up navigation is hidden, so the way out is onBackPressed or the confirm item.
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)

        // Must be set before the configure calls below and any menu action, since they all read
        // persisted choices from it.
        appRuntime = AppRuntime(this)

        //Adicionar a foto de fundo para ser desenhada por cima
        val signaturePad = findViewById<SignaturePad>(R.id.signaturePadDrawEditPhoto)

        // The full-size photo is loaded as the drawing background; ActivityEditPhotoView turns the
        // stored path into a URI.
        val photo = MediaStore.Images.Media.getBitmap(this.contentResolver, ActivityEditPhotoView.Companion.getUriByImage(this, EditPhotoModel.pathToPhoto))
        signaturePad.setSignatureBitmap(photo)

        configureColorInSignaturePad()
        configureDashTypeInSignaturePad()
    }

    private fun manageColorPicker() {

        // Only the chosen color is used; the dialog's colour list is ignored. The choice is both
        // applied and persisted.
        val onClickListener = ColorPickerClickListener { dialog, positiveSelected, allColors ->
            updateColorInSignaturePad(positiveSelected)
        }

        // Cancel just closes the dialog, keeping the current pen color.
        val noOpClickListener = DialogInterface.OnClickListener { _, _ -> }

        // Starts on the last saved color, stored as a Long and narrowed back to an ARGB Int.
        ColorPickerDialogBuilder.with(this)
                .initialColor(appRuntime.getColorSelectedInDrawEditPhotoView().toInt())
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(4)
                .setPositiveButton(LanguageService.getValue(this, "general.ok"), onClickListener)
                .setNegativeButton(LanguageService.getValue(this, "general.cancel"), noOpClickListener)
                .build()
                .show()
    }

    private fun manageDashType() {
        val linearLayoutDashTypes = findViewById<LinearLayout>(R.id.dashType)
        // Toggles the stroke panel; its buttons hide it again after a pick.
        linearLayoutDashTypes.visibility = if (linearLayoutDashTypes.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    fun isColorSelectedInSharedPreferences(): Boolean {
        // True exactly when the saved value is not 0: a value of 0 gives false, while opaque
        // black, -16777216 as an Int, gives true. A plain greater-than-zero test would miss most
        // opaque colors, whose Int form is negative.
        return !(appRuntime.getColorSelectedInDrawEditPhotoView() <= 0 && appRuntime.getColorSelectedInDrawEditPhotoView() >= 0)
    }

    private fun configureColorInSignaturePad() {

        //Se true quer dizer que eu já selecionei alguma cor mas o usuário saiu da view do desenho e ao retornar eu selecionei a cor selecionada anteriormente
        if (isColorSelectedInSharedPreferences()) {
            val signaturePad = findViewById<SignaturePad>(R.id.signaturePadDrawEditPhoto)
            signaturePad!!.setPenColor(appRuntime.getColorSelectedInDrawEditPhotoView().toInt())
        }
    }

    private fun configureDashTypeInSignaturePad() {

        //Se true quer dizer que eu já selecionei um tipo de dash mas o usuário saiu da view do desenho e ao retornar eu verifico o tipo de dash selecionado e aplico no componente
        if (appRuntime.getDashTypeSelectedInDrawEditPhotoView() > 0) {

            if (appRuntime.getDashTypeSelectedInDrawEditPhotoView() == DashTypeOfDrawFieldType.THICK.type) {
                findViewById<SignaturePad>(R.id.signaturePadDrawEditPhoto).setMinWidth(DashTypeOfDrawFieldType.THICK.minWidth)
                findViewById<SignaturePad>(R.id.signaturePadDrawEditPhoto).setMaxWidth(DashTypeOfDrawFieldType.THICK.maxWidth)
            } else if (appRuntime.getDashTypeSelectedInDrawEditPhotoView() == DashTypeOfDrawFieldType.MEDIUM.type) {
                findViewById<SignaturePad>(R.id.signaturePadDrawEditPhoto).setMinWidth(DashTypeOfDrawFieldType.MEDIUM.minWidth)
                findViewById<SignaturePad>(R.id.signaturePadDrawEditPhoto).setMaxWidth(DashTypeOfDrawFieldType.MEDIUM.maxWidth)
            } else if (appRuntime.getDashTypeSelectedInDrawEditPhotoView() == DashTypeOfDrawFieldType.THIN.type) {
                findViewById<SignaturePad>(R.id.signaturePadDrawEditPhoto).setMinWidth(DashTypeOfDrawFieldType.THIN.minWidth)
                findViewById<SignaturePad>(R.id.signaturePadDrawEditPhoto).setMaxWidth(DashTypeOfDrawFieldType.THIN.maxWidth)
            }
        }
    }

    private fun updateColorInSignaturePad(color: Int) {
        val signaturePad = findViewById<SignaturePad>(R.id.signaturePadDrawEditPhoto)
        signaturePad!!.setPenColor(color)
        // Persisted at once so configureColorInSignaturePad restores it on the next visit.
        appRuntime.setColorSelectedInDrawEditPhotoView(color.toLong())
    }

    override fun onBackPressed() {

        // uriToEdited must already be set, as ActionUpdatePhotoEdited does, or the !! below
        // throws.
        val filePath = EditPhotoModel.uriToEdited

        val editPhotoActivityIntent = EditPhotoModel.getIntentForActivityEditPhotoViewWhenOnActivityDrawEditPhoto(this, filePath!!)
        // Same request code as the draw action; finishing right after keeps this screen off the
        // back stack.
        startActivityForResult(editPhotoActivityIntent, 10)
        finish()
    }

    /**
     * Applies the width pair to the pad and saves the type for configureDashTypeInSignaturePad to
     * restore later.
     */
    fun setMinAndMaxDashBy(dashDrawType: DashTypeOfDrawFieldType) {
        findViewById<SignaturePad>(R.id.signaturePadDrawEditPhoto).setMinWidth(dashDrawType.minWidth)
        findViewById<SignaturePad>(R.id.signaturePadDrawEditPhoto).setMaxWidth(dashDrawType.maxWidth)
        appRuntime.dashTypeSelectedInDrawEditPhotoView = dashDrawType.type
    }

    // region On Click Events
    fun onClickDashThickType(view: View) {
        // Each stroke button applies its width pair and then closes the stroke panel.
        setMinAndMaxDashBy(DashTypeOfDrawFieldType.THICK)
        findViewById<LinearLayout>(R.id.dashType).visibility = View.GONE
    }

    fun onClickDashMediumType(view: View) {
        setMinAndMaxDashBy(DashTypeOfDrawFieldType.MEDIUM)
        findViewById<LinearLayout>(R.id.dashType).visibility = View.GONE
    }

    fun onClickDashThinType(view: View) {
        setMinAndMaxDashBy(DashTypeOfDrawFieldType.THIN)
        findViewById<LinearLayout>(R.id.dashType).visibility = View.GONE
    }
}
