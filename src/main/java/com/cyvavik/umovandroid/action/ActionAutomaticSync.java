/*
 * A sync variant that passes a fixed 19 to ActionSync. It attaches the parent's listener only for
 * forced syncs; unforced automatic syncs get null and run without one.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.sync.SyncListener;

public class ActionAutomaticSync extends ActionSync {

	public ActionAutomaticSync(Activity activity, boolean forceSync, boolean downloadAttachmentsInBackground, boolean scheduleNotification) {
		super(activity, forceSync, 19, downloadAttachmentsInBackground, scheduleNotification);
	}

	@Override
	protected SyncListener getSyncListener() {
		return forceSync ? super.getSyncListener() : null;
	}
	
}
