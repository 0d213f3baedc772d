/*
 * Draws a 1-pixel line along the top of its bounds, coloured by a radial gradient from startColor
 * at the centre to endColor at the ends. Subclasses reuse the protected gradient and only change
 * where it is placed.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class LineSeparator extends Drawable {

	protected GradientDrawable gradientLine;

	public LineSeparator(int startColor, int endColor) {
		gradientLine = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { startColor, endColor });
		// The radial type overrides the left-right orientation, so the colours spread outward from
		// the centre.
		gradientLine.setGradientType(GradientDrawable.RADIAL_GRADIENT);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		gradientLine.setBounds(bounds.left, bounds.top, bounds.right, bounds.top + 1);
		gradientLine.setGradientCenter(0.5f, 0.5f);
		// The radius is half the width, so endColor reaches the ends; for example, width 300 gives
		// radius 150 about the centre at 0.5. The division is integer division, so an odd width
		// rounds down.
		gradientLine.setGradientRadius(bounds.width() / 2);
		gradientLine.draw(canvas);
	}

	@Override
	public int getOpacity() {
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
