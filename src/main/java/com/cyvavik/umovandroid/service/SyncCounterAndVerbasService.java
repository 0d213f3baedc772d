/*
 * Caches a sync counter and a value named verbas in memory, backed by a private SharedPreferences
 * file, and shares one instance through getInstance. Both values are loaded once at construction
 * and default to 0. Each setter writes with commit before updating the cached copy. clear wipes
 * the file and drops the shared instance, so the next getInstance reloads.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvavik.umovandroid.model.SyncCounterAndVerbas;

public class SyncCounterAndVerbasService {

	private SharedPreferences preferences;
	private static SyncCounterAndVerbasService instance;
	private SyncCounterAndVerbas syncCounterAndVerbas;
	private Context context;

	public SyncCounterAndVerbasService(Context context) {
		this.preferences = context.getSharedPreferences("SyncCounterAndVerbasPreference", Context.MODE_PRIVATE);
		loadSyncCounterAndVerbas();
	}

	public static SyncCounterAndVerbasService getInstance(Context context) {
		if(instance == null){
			instance = new SyncCounterAndVerbasService(context);
		}
		// The context is replaced on every call and is set nowhere else, so
		// loadSyncCounterAndVerbasFromSystemParameters needs an instance obtained through
		// getInstance.
		instance.context = context;
		return instance;
	}

	private void loadSyncCounterAndVerbas() {
		syncCounterAndVerbas = new SyncCounterAndVerbas();
		syncCounterAndVerbas.setSyncCounter(preferences.getLong("syncCounter", 0L));
		syncCounterAndVerbas.setVerbas(preferences.getLong("verbas", 0L));
	}

	/**
	 * The in-memory value changes only when commit reports success, so after a failed write
	 * getSyncCounter keeps returning the last persisted value.
	 */
	private void setSyncCounter(long syncCounter) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("syncCounter", syncCounter);
		if (editor.commit())
			syncCounterAndVerbas.setSyncCounter(syncCounter);
	}

	public void clear() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
		instance = null;
	}

	public long getSyncCounter() {
		return syncCounterAndVerbas.getSyncCounter();

	}

	public long getVerbas() {
		return syncCounterAndVerbas.getVerbas();
	}

	/**
	 * Synchronized so each concurrent increment reads the value left by the one before it; for
	 * example, 41 becomes 42 and then 43.
	 */
	public synchronized void incrementSyncCounter() {
		setSyncCounter(syncCounterAndVerbas.getSyncCounter() + 1);
	}

	/**
	 * Copies both values from the system parameters table only when the stored version is below
	 * 550; otherwise the preference values stay as they are.
	 */
	public void loadSyncCounterAndVerbasFromSystemParameters() {
		VersionService versionService = new VersionService(context);

		if (versionService.storedVersionLessThan(550)) {
			SystemParametersService service = new SystemParametersService(context);
			SyncCounterAndVerbas sync = service.getSyncCounterAndVerbasFromSystemParameters();
			setSyncCounter(sync.getSyncCounter());
			setVerbas(sync.getVerbas());
		}
	}

	public synchronized void setVerbas(long verbas) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("verbas", verbas);
		if (editor.commit())
			syncCounterAndVerbas.setVerbas(verbas);
	}

}
