/*
 * Builds and caches one process-wide activity background Drawable. The first getInstance call
 * creates the instance, stores the context given then and loads the background. That is a
 * BACKGROUND_IMAGE file scaled to the default display size when one exists, otherwise an
 * ActivityBackground drawn from the current custom theme. releaseInstance drops the cache so the
 * next getInstance rebuilds it, and refresh reloads the existing instance in place.
 */
package com.cyvavik.umovandroid.view.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.WindowManager;

import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.view.drawable.ActivityBackground;

import java.io.File;

public class CustomActivityBackground {
	private Drawable background;
	private Context  context;
	private static CustomActivityBackground instance;
	
	/**
	 * Only the first call's context is used; later calls ignore their argument and return the
	 * cached instance.
	 */
	public static CustomActivityBackground getInstance(Context context) {
		if (instance == null) {
			instance = new CustomActivityBackground();
			instance.context = context;
			instance.loadActivityBackground();
		}
		return instance;
	}
	
	private void loadActivityBackground() {
		MultimediaLinksService multimediaLinksService = new MultimediaLinksService(context);		
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		// The image branch wins whenever the file exists, so theme colors only show when no
		// background image is present.
		if (multimediaLinksService.mediaBackgroundImageExistsOnRootPath("BACKGROUND_IMAGE", null)) { 
			File fileImageBackground = multimediaLinksService.getFile("BACKGROUND_IMAGE");
			// The bitmap is sized to the display's full width and height in pixels.
			background =  multimediaLinksService.getBitmapDrawable(fileImageBackground, display.getWidth(), display.getHeight());
		} else {
			CustomThemeService customThemeService = new CustomThemeService(context);
			background = new ActivityBackground(context, customThemeService.getCustomTheme());
		}
	}
	
	public static void releaseInstance() {		
		instance = null;		
	}
	
	public Drawable getBackground() {		
		return background;
	}

	/**
	 * Acts on the static instance rather than this, re-running the image-or-theme choice with the
	 * context stored at creation.
	 */
	public void refresh() {
		instance.loadActivityBackground();
	}
}
