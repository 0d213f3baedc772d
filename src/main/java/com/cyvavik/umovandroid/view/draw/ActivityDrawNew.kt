/*
 * Runs a drawing screen where the user sketches on a SignaturePad, with an optional caption taken
 * from the intent, and turns the drawing into a bitmap for saving. onCreateBusiness loads the
 * field id, caption, stored mobile parameters and feature toggles, then sets up the pad and the
 * three stroke-width buttons. Each width button writes its dash type back to the mobile parameters
 * and rebuilds the pad. The pad's listener keeps screenTouched current, and the bitmap property
 * uses it to return null for an untouched pad. The save menu item passes that bitmap to
 * ActionActivityDrawSave, and onDestroy dismisses any processing dialog left open.
 */
package com.cyvavik.umovandroid.view.draw

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.github.gcacace.signaturepad.views.SignaturePad
import com.cyvavik.gda.R
import com.cyvavik.gda.R.id
import com.cyvavik.umovandroid.action.ActionActivityDrawSave
import com.cyvavik.umovandroid.action.ActionBack
import com.cyvavik.umovandroid.model.FeatureToggle
import com.cyvavik.umovandroid.model.MobileParameters
import com.cyvavik.umovandroid.service.CustomThemeService
import com.cyvavik.umovandroid.service.FeatureToggleService
import com.cyvavik.umovandroid.service.LanguageService
import com.cyvavik.umovandroid.service.ServiceProvider
import com.cyvavik.umovandroid.type.DashTypeOfDrawFieldType
import com.cyvavik.umovandroid.view.ProcessingDialog
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity

class ActivityDrawNew : TTActionBarActivity() {


    /**
     * Caption from the intent. Null and empty both mean no caption is shown or drawn.
     */
    private var texToDrawOnCanvas: String? = null
    /**
     * Falls back to 0 when the intent carries no FIELD_ID extra. It is only forwarded to
     * ActionActivityDrawSave.
     */
    private var fieldId: Long = 0
    /**
     * Assigned in onCreateBusiness before the pad is configured. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mobileParameters: MobileParameters
    private lateinit var featureToggle: FeatureToggle
    private var processingDialog: ProcessingDialog? = null
    /**
     * Set when a stroke starts and reset when the pad is cleared. It decides whether bitmap yields
     * an image or null.
     */
    private var screenTouched = false

    companion object {
        val INTENT_FIELD_ID = "FIELD_ID"
        val INTENT_TEXT_TO_DRAW_ON_CANVAS = "TEXT_TO_DRAW_ON_CANVAS"
        /**
         * These are positions in the inflated options menu, read by onPrepareOptionsMenu, so they
         * must follow the item order in menu_activity_draw_new.
         */
        private const val MENU_DELETE_DRAW = 0
        private const val MENU_SAVE_DRAW = 1
    }

    private fun configureCanvasAndSignaturePad() {
        // The caption view is only made visible when there is text. Otherwise it keeps whatever
        // visibility the layout gives it.
        if (hasTexToDrawOnCanvas()) {
            findViewById<TextView>(id.textOnExpressionValue).visibility = View.VISIBLE
            findViewById<TextView>(id.textOnExpressionValue).text = texToDrawOnCanvas
        }

        createAndRefreshSignaturePad()
    }

    private fun configureFloatingActionMenuAndFloatingActionItems() {
        findViewById<FloatingActionButton>(id.fabDashThin).setImageResource(
            customThemeService.getDrawableIdByButtonsIconsGroup(
                "icon_dashthin"
            )
        )
        findViewById<FloatingActionButton>(id.fabDashThin).setOnClickListener(
            selectDashThinOfDraw()
        )

        findViewById<FloatingActionButton>(id.fabDashMedium).setImageResource(
            customThemeService.getDrawableIdByButtonsIconsGroup(
                "icon_dashmedium"
            )
        )
        findViewById<FloatingActionButton>(id.fabDashMedium).setOnClickListener(
            selectDashMediumOfDraw()
        )


        findViewById<FloatingActionButton>(id.fabDashThick).setImageResource(
            customThemeService.getDrawableIdByButtonsIconsGroup(
                "icon_dashthick"
            )
        )
        findViewById<FloatingActionButton>(id.fabDashThick).setOnClickListener(
            selectDashThickOfDraw()
        )
    }

    /**
     * Runs at startup and after every stroke-width change. It reads the stored dash type again
     * each time, so the pad's min and max widths always follow mobileParameters, and it registers
     * the listener again.
     */
    private fun createAndRefreshSignaturePad() {
        findViewById<SignaturePad>(id.signaturePad).visibility = View.VISIBLE

        findViewById<SignaturePad>(id.signaturePad).setMinWidth(DashTypeOfDrawFieldType.getDashTypeOfDrawFieldTypeByType(
            mobileParameters.sizeDashTypeOfDrawField).minWidth)

        findViewById<SignaturePad>(id.signaturePad).setMaxWidth(DashTypeOfDrawFieldType.getDashTypeOfDrawFieldTypeByType(
            mobileParameters.sizeDashTypeOfDrawField).maxWidth)

        findViewById<SignaturePad>(id.signaturePad).setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {
                screenTouched = true
            }

            override fun onSigned() {
            }

            override fun onClear() {
                screenTouched = false
            }
        })

    }

    /**
     * Returns early when no dialog was ever created, and dismisses only one that is still showing.
     */
    private fun dismissDialog() {
        when {
            processingDialog === null -> return
            processingDialog!!.isShowing -> processingDialog!!.dismiss()
        }
    }

    // Draws the expression text above the signature on a white background
    private fun getBitmapWithValueFormula(): Bitmap {

        val signature = findViewById<SignaturePad>(id.signaturePad).getTransparentSignatureBitmap(isCropBitmapWhenHasTextValueAndDisableCropActive())

        val paint = TextPaint()
        paint.isAntiAlias = true
        paint.textSize = 24f
        paint.color = Color.BLACK

        val text = findViewById<TextView>(id.textOnExpressionValue).text.toString()


        // The caption is wrapped to the signature's width, and its laid-out height sets how far
        // down the signature is placed. For example, a 600x300 signature with a 60-pixel caption
        // gives a 600x360 bitmap with the signature drawn from y=60.
        val staticLayout = StaticLayout(
            text,
            paint,
            signature.width,
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0.0f,
            false
        )


        val newBitmap =
            Bitmap.createBitmap(signature.width, signature.height + staticLayout.height, Bitmap.Config.ARGB_8888)


        val canvas =
            Canvas(newBitmap)


        // The signature bitmap is transparent, so filling with white first gives the saved image
        // an opaque background behind both caption and strokes.
        canvas.drawColor(Color.rgb(255, 255, 255))

        staticLayout.draw(canvas)

        canvas.drawBitmap(signature, 0f, staticLayout.height.toFloat(), paint)

        return newBitmap
    }

    /**
     * Copies the transparent signature onto a white bitmap of the same size, with no caption area.
     */
    private fun getBitmapWithoutValueFormula(): Bitmap {
        val signature = findViewById<SignaturePad>(id.signaturePad).getTransparentSignatureBitmap(isCropBitmapWhenHasTextValueAndDisableCropActive())

        val newBitmap =
            Bitmap.createBitmap(
                signature.width,
                signature.height,
                Bitmap.Config.ARGB_8888
            )


        val canvas =
            Canvas(newBitmap)


        canvas.drawColor(Color.rgb(255, 255, 255))

        canvas.drawBitmap(signature, 0f, 0f, null)

        return newBitmap
    }

    private fun hasTexToDrawOnCanvas(): Boolean {

        // TextUtils.isEmpty treats null and "" alike, so a missing intent extra counts as no
        // caption.
        return !TextUtils.isEmpty(texToDrawOnCanvas)

    }

    /**
     * All three width handlers follow the same order: close the menu with animation, store the new
     * dash type, save the parameters, then rebuild the pad so the new widths apply.
     */
    private fun selectDashMediumOfDraw(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<FloatingActionMenu>(id.floatingActionMenu).close(true)

                mobileParameters.setSizeDashTypeOfDrawField(DashTypeOfDrawFieldType.MEDIUM.type)

                // Saving the parameters lets the chosen width be read again the next time this
                // screen opens.
                mobileParametersService.update(mobileParameters)

                createAndRefreshSignaturePad()
            }
        }
    }

    private fun selectDashThickOfDraw(): View.OnClickListener {
        return object : View.OnClickListener {

            override fun onClick(v: View?) {
                findViewById<FloatingActionMenu>(id.floatingActionMenu).close(true)

                mobileParameters.setSizeDashTypeOfDrawField(DashTypeOfDrawFieldType.THICK.type)

                mobileParametersService.update(mobileParameters)

                createAndRefreshSignaturePad()
            }
        }
    }

    private fun selectDashThinOfDraw(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<FloatingActionMenu>(id.floatingActionMenu).close(true)

                mobileParameters.setSizeDashTypeOfDrawField(DashTypeOfDrawFieldType.THIN.type)

                mobileParametersService.update(mobileParameters)

                createAndRefreshSignaturePad()
            }
        }
    }

    private fun showProcessingDialog() {
        // A new dialog replaces the field on every call, so dismissDialog only sees the most
        // recent one.
        processingDialog = ProcessingDialog(this)
        processingDialog!!.setMode(5.toByte())
        processingDialog!!.show()
    }

    /**
     * Each read renders a new bitmap. It returns null when nothing has been drawn since start or
     * since the last clear. When something has been drawn, it shows the processing dialog before
     * rendering.
     */
    val bitmap: Bitmap?
        get() {
            return if (screenTouched) {
                showProcessingDialog()

            if (hasTexToDrawOnCanvas()) {
                getBitmapWithValueFormula()
            } else{
                getBitmapWithoutValueFormula()
            }

            } else null
        }


    /**
     * Cropping is requested unless a caption exists and isDisableCropFromDrawField is on. With no
     * caption it gives true. With a caption and the toggle off it gives true. With a caption and
     * the toggle on it gives false.
     */
    fun isCropBitmapWhenHasTextValueAndDisableCropActive(): Boolean {
        return when {
            !hasTexToDrawOnCanvas() -> {
                true
            }
            hasTexToDrawOnCanvas() && !featureToggle.isDisableCropFromDrawField -> {
                true
            }
            else ->{
                false
            }
        }
    }


    /**
     * The parameters and toggles must be loaded before configureCanvasAndSignaturePad, which reads
     * mobileParameters when setting stroke widths.
     */
    override fun onCreateBusiness(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_draw_new)

        setBackAction(ActionBack(this))
        this.fieldId = intent.getLongExtra(INTENT_FIELD_ID, 0)
        this.texToDrawOnCanvas = intent.getStringExtra(INTENT_TEXT_TO_DRAW_ON_CANVAS)
        this.mobileParameters = mobileParametersService.mobileParameters
        this.featureToggle = FeatureToggleService(this).featureToggle

        // Forces landscape only when the toggle is on. Otherwise the orientation is left
        // unchanged.
        when {
            featureToggle.isEnableOpenSignatureFieldOnLandscapeMode -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }


        configureCanvasAndSignaturePad()

        configureFloatingActionMenuAndFloatingActionItems()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_activity_draw_new, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the processing dialog from outliving the activity's window.
        dismissDialog()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            // Clearing the pad fires onClear, which resets screenTouched so a later save gets a
            // null bitmap.
            R.id.deleteDraw -> findViewById<SignaturePad>(id.signaturePad).clear()
            R.id.saveDraw -> {
                // Disabling the item ignores further taps, so the same drawing cannot be saved
                // twice.
                item.isEnabled = false
                // bitmap is evaluated here, so an untouched pad sends null along with
                // screenTouched as false.
                ActionActivityDrawSave(this, bitmap, fieldId, false,screenTouched).execute()
            }
        }
        return true
    }

    /**
     * Titles are localized through LanguageService keys and tinted with the theme's primary color.
     * Icons come from the theme's button icon group.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.getItem(MENU_DELETE_DRAW).title =
            customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.clear"))
        menu.getItem(MENU_DELETE_DRAW).setIcon(ServiceProvider(this)
            .getService(CustomThemeService::class.java).getDrawableIdByButtonsIconsGroup("icon_trash")

        )

        menu.getItem(MENU_SAVE_DRAW).title =
            customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.OK"))
        menu.getItem(MENU_SAVE_DRAW).setIcon(ServiceProvider(this)
            .getService(CustomThemeService::class.java).getDrawableIdByButtonsIconsGroup("icon_check")

        )
        return true
    }
}
