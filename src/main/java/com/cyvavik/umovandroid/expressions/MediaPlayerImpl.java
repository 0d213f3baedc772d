/*
 * Plays a fixed alert beep from the app's raw resources, using the context given at construction.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.service.SoundPlayerService;

public class MediaPlayerImpl {

	private Context context;

	public MediaPlayerImpl(Context context) {
		this.context = context;
	}

	public void playAlertSound() {
		// A new player is created on every call.
		SoundPlayerService soundPlayerService = new SoundPlayerService(context,
				R.raw.beep);
		soundPlayerService.playSound();
	}

}
