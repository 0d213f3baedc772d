/*
 * Records when the last sync happened.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class SyncService {

	public SyncService() {}

	/**
	 * Stores the current time as epoch milliseconds in a private preferences file; commit writes
	 * synchronously before returning.
	 */
	public void saveLastSyncDateTime(Context applicationContext){
		Date now = new Date();

		SharedPreferences preferences = applicationContext.getSharedPreferences("com.cyvavik.umovandroid.sync.lastsync", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("lastSyncMiliseconds", now.getTime());
		editor.commit();

	}

}
