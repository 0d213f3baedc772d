package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.service.SoundPlayerService;

/**
 * Beeps after the task confirmation of a sync when that sync announced new tasks.
 */
public class SyncAudibleAlert {

	private Context context;
	private String newTasksMessage;

	/**
	 * newTasksMessage is the new-tasks alert the sync queued, or null when it queued none.
	 */
	public SyncAudibleAlert(Context context, String newTasksMessage) {
		this.context = context;
		this.newTasksMessage = newTasksMessage;
	}

	public void executeAudibleAlert() {
		// Null and empty both count as no new tasks, so no beep.
		if (!TextUtils.isEmpty(newTasksMessage)) {
			new SoundPlayerService(context, R.raw.beep2).playSound();
		}
	}
}
