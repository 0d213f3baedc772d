/*
 * Paints an opaque fill in one resource colour, with a short shadow gradient across the top that
 * fades from a darker tone of that colour back into the fill.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.util.ColorUtils;

public class ActivityBackground extends Drawable {
	
	private int backgroundColor;
	private GradientDrawable shadow;
	
	public ActivityBackground(Context context, CustomTheme customTheme) {
		
		backgroundColor = context.getResources().getColor(R.color.white_1);
		// The shadow starts at the background colour darkened by 25 brightness units and ends at
		// the background colour itself, so the band blends into the fill.
		int shadowColor = ColorUtils.addBrightnessToColor(-25, backgroundColor);
		
		shadow =
				new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { shadowColor, backgroundColor });
		
	}

	@Override
	public void draw(Canvas canvas) {
		
		canvas.drawColor(backgroundColor);
		
		Rect bounds = getBounds();
		
		// The band is 2.5% of the bounds height and runs from x 0 to the right edge; for example,
		// a height of 800 gives a 20-pixel band.
		shadow.setBounds(0, 0, bounds.right, (int) (0.025 * bounds.height()));
		
		shadow.draw(canvas);
		
	}

	@Override
	public int getOpacity() {
		// OPAQUE holds because drawColor covers the whole canvas.
		return PixelFormat.OPAQUE;
	}

	@Override
	public void setAlpha(int alpha) {
		// nothing to do
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		// nothing to do		
	}

}
