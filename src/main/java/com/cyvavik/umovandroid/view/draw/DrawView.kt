package com.cyvavik.umovandroid.view.draw

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import com.cyvavik.umovandroid.service.MediaHistoricalService

/**
 * Lint is silenced because the only constructor also takes the text, so this view can be built
 * only in code and not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class DrawView(context: Context, private val textToDrawOnCanvas: String) : View(context) {
	private var lastX = -2f
	private var lastY = -2f
	private lateinit var paint: Paint
	private lateinit var bitmap: Bitmap
	private lateinit var canvas: Canvas
	private var firstXPixel: Int = -1
	private var firstYPixel: Int = -1
	private var lastXPixel: Int = -1
	private var lastYPixel: Int = -1
	private var lastYDrawnByText = -1f

	private fun clearXAndYPoints() {
		firstXPixel = -1
		firstYPixel = -1
		lastXPixel = -1
		lastYPixel = -1
	}

	private fun createAndConfigurePaint() {
		paint = Paint(Paint.ANTI_ALIAS_FLAG)
		paint.strokeWidth = 10f
		paint.textSize = 30f
		paint.strokeCap = Paint.Cap.ROUND
		paint.strokeJoin = Paint.Join.ROUND
		paint.style = Paint.Style.STROKE
	}

	/**
	 * Returns whether the given y lies below the area taken by the text written on the canvas.
	 */
	private fun drawIsNotOverTheText(y: Float): Boolean = y - 10 > lastYDrawnByText

	private fun drawPoint(x: Float, y: Float) {
		if (drawIsNotOverTheText(y)) {
			paint.color = Color.BLACK
			// -1 marks the start of a stroke. The first sample becomes a dot, and later ones join
			// to the previous sample with a line.
			if (lastX != -1f && lastY != -1f) {
				canvas.drawLine(lastX, lastY, x, y, paint)
			} else {
				canvas.drawPoint(x, y, paint)
			}
		}

		// The position is kept even when nothing is drawn over the text, so the stroke resumes
		// from here once it leaves that area.
		lastX = x
		lastY = y
	}

	/**
	 * Writes a chosen text over the drawing Canvas
	 */
	private fun drawTextOnCanvas() {
		if (!textToDrawOnCanvas.isNullOrEmpty()) {
			val y = MediaHistoricalService(context).writeTextOverCanvas(textToDrawOnCanvas, canvas, Color.BLACK, false)

			/**
			 * Because we must know where the text ended (because the drawing must not be over the text.
			 */
			lastYDrawnByText = (y + 30).toFloat()
			/**
			 * Here we need to recreate the canvas (see the beginning of onSizeChanged())
			 * All the canvas and bitmap drawing operations must be done after this!
			 */
			bitmap = bitmap.copy(Bitmap.Config.RGB_565, true)
			canvas = Canvas(bitmap)
		}
	}

	private fun setFirstXandYPixels(x: Float, y: Float) {
		if (firstXPixel == -1 || firstXPixel > x) {
			firstXPixel = x.toInt()
		}

		if (firstYPixel == -1 || firstYPixel > y) {
			firstYPixel = y.toInt()
		}
	}

	private fun setLastXandYPixels(x: Float, y: Float) {
		if (lastXPixel == -1 || lastXPixel < x) {
			lastXPixel = x.toInt()
		}

		if (lastYPixel == -1 || lastYPixel < y) {
			lastYPixel = y.toInt()
		}
	}

	/**
	 * This method creates a smaller image with only the drawn area
	 */
	private fun trimCanvas(): Bitmap {
		// When a text was defined, the whole bitmap is kept.
		if (!textToDrawOnCanvas.isNullOrEmpty()) {
			// With text, the crop covers the whole bitmap, so the text is always included.
			firstXPixel = 0
			firstYPixel = 0
			lastXPixel = bitmap.width
			lastYPixel = bitmap.height
		}

		if (firstXPixel < 0) firstXPixel = 0
		if (firstYPixel < 0) firstYPixel = 0
		// A margin of 1 pixel is kept before the bounds and 2 after, clamped to the bitmap. For
		// example, x from 50 to 100 on a width of 90 crops from 49 to 90, a width of 41.
		if (firstXPixel > 0) firstXPixel -= 1
		if (firstYPixel > 0) firstYPixel -= 1

		if ((lastXPixel + 2) > bitmap.width) lastXPixel = bitmap.width else lastXPixel += 2
		if ((lastYPixel + 2) > bitmap.height) lastYPixel = bitmap.height else lastYPixel += 2

		return Bitmap.createBitmap(bitmap, firstXPixel, firstYPixel, lastXPixel - firstXPixel, lastYPixel - firstYPixel)
	}

	fun clear() {
		clearXAndYPoints()
		paint.color = Color.WHITE
		canvas.drawPaint(paint)
		drawTextOnCanvas()
	}

	init {
		createAndConfigurePaint()
	}

	fun getBitmap(): Bitmap {
		return trimCanvas()
	}

	override fun onDraw(canvas: Canvas) {
		// Invalidating on every draw keeps the view repainting, so new strokes appear without a
		// separate trigger.
		canvas.drawBitmap(bitmap, 0f, 0f, paint)
		invalidate()
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		/**
		 * Creates the drawing canvas
		 */
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
		canvas = Canvas(bitmap)

		// This must come after the bitmap and canvas exist, because clear() paints on them.
		clear()
	}

	override fun onTouchEvent(event: MotionEvent): Boolean {
		val action = event.action
		val x = event.x
		val y = event.y
		// The bounds grow on every event, including DOWN and UP.
		setFirstXandYPixels(x, y)
		setLastXandYPixels(x, y)

		when {
			// Resetting here keeps separate strokes from being joined by a line.
			action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP -> {
				lastX = -1f
				lastY = -1f
			}
		}

		if (action == MotionEvent.ACTION_MOVE) {
			val count = event.historySize
			// The batched historical samples are drawn in order, so fast moves leave no gaps.
			for (i in 0 until count) {
				drawPoint(event.getHistoricalX(i), event.getHistoricalY(i))
			}

			drawPoint(x, y)
		}
		return true
	}
}
