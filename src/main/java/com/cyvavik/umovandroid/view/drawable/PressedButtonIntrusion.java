/*
 * Gives a pressed, sunken look with four 9-pixel gradient strips inside the bounds. The left and
 * top strips shade dark to transparent, and the right and bottom strips shade light to
 * transparent. Strip positions come from the current bounds at each draw.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class PressedButtonIntrusion extends Drawable {
	private static final int THICKNESS = 9;
	private GradientDrawable leftBorder;
	private GradientDrawable rightBorder;
	private GradientDrawable bottomBorder;
	private GradientDrawable topBorder;
	
	public PressedButtonIntrusion(int radius) {
		// Alpha 0x55 is 85 of 255, about one third opacity, and each gradient ends fully
		// transparent.
		leftBorder = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0x55000000, 0x00000000 });
		leftBorder.setCornerRadius(radius);
		rightBorder = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { 0x55ffffff, 0x00ffffff });
		rightBorder.setCornerRadius(radius);
		
		topBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x55000000, 0x00000000 });
		topBorder.setCornerRadius(radius);
		bottomBorder = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0x55ffffff, 0x00ffffff });
		bottomBorder.setCornerRadius(radius);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// The top and bottom strips are drawn after the side strips, so at the corners they lie
		// over them.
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
		// TRANSLUCENT because every colour is partly or fully transparent and the middle is left
		// unpainted.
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
