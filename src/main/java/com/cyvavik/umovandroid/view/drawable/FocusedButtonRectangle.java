/*
 * Draws a focus glow as four gradient strips, each 14 pixels thick, along the inside edges of the
 * bounds. Each strip fades from the base colour at the edge to the same colour with zero alpha
 * toward the centre. Colours and corner radius are fixed at construction, and the strip positions
 * are recomputed from the current bounds on every draw.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.cyvavik.umovandroid.lib.theme.ColorUtils;

public class FocusedButtonRectangle extends Drawable {
	private static final int THICKNESS = 14;
	
	private GradientDrawable leftBorder;
	private GradientDrawable rightBorder;
	private GradientDrawable bottomBorder;
	private GradientDrawable topBorder;
	
	public FocusedButtonRectangle(int baseColor, int radius) {
		// Keeps the same RGB with alpha 0, so each gradient fades to transparent without shifting
		// hue.
		int whiteColor = ColorUtils.setAlphaChannelToColor(0, baseColor);

		// The orientation names the edge where the first colour sits: LEFT_RIGHT puts baseColor at
		// the left edge, RIGHT_LEFT at the right, and likewise for top and bottom.
		leftBorder = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { baseColor, whiteColor });
		leftBorder.setCornerRadius(radius);
		
		rightBorder = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { baseColor, whiteColor });
		rightBorder.setCornerRadius(radius);
		
		topBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { baseColor, whiteColor });
		topBorder.setCornerRadius(radius);
		
		bottomBorder = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { baseColor, whiteColor });
		bottomBorder.setCornerRadius(radius);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		
		// The strips overlap at the corners. For example, the left strip (x 0–14) and the top
		// strip (y 0–14) both cover the 14×14 corner square, so corners get two layers.
		leftBorder.setBounds(bounds.left, bounds.top, bounds.left + THICKNESS, bounds.bottom);
		leftBorder.draw(canvas);

		rightBorder.setBounds(bounds.right - THICKNESS, bounds.top, bounds.right, bounds.bottom);
		rightBorder.draw(canvas);

		topBorder.setBounds(bounds.left, bounds.top, bounds.right, bounds.top + THICKNESS);
		topBorder.draw(canvas);
		
		bottomBorder.setBounds(bounds.left, bounds.bottom - THICKNESS, bounds.right, bounds.bottom);
		bottomBorder.draw(canvas);
	}

	@Override
	public int getOpacity() {
		// TRANSLUCENT because the strips fade to zero alpha and the middle is left unpainted.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		//donothing
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		//do nothing
	}

}
