/*
 * Button background that fills its bounds with one colour chosen at construction from the status:
 * the theme's primary components colour when enabled, that colour darkened by 60 when pressed, and
 * a fixed grey when disabled.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

import com.cyvavik.umovandroid.lib.theme.ColorUtils;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;

public class ButtonBackgroundUMovTheme20 extends Drawable {
	
	public static final int STATUS_ENABLED = 1;
	public static final int STATUS_PRESSED = 2;
	public static final int STATUS_DISABLED = 3;
	
	private PaintDrawable paintDrawable;
	private int status;

	public ButtonBackgroundUMovTheme20(int status, CustomTheme customTheme) {
		
		this.status = status;
		
		// Status must be one of the three constants, because no other value assigns paintDrawable,
		// which draw dereferences.
		switch (status) {
			case STATUS_DISABLED: {

				paintDrawable = new PaintDrawable(0xff999999);
				
				break;
			}
			case STATUS_ENABLED: {

				paintDrawable = new PaintDrawable(customTheme.getComponentsPrimaryColor());
				
				break;
			}
			case STATUS_PRESSED: {

				paintDrawable = new PaintDrawable(ColorUtils.addBrightnessToColor(-60, customTheme.getComponentsPrimaryColor()));
				
				break;
			}
		}
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Copies the current bounds on each draw, so the fill follows any resize.
		paintDrawable.setBounds(copyBounds());
		paintDrawable.draw(canvas);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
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
