/*
 * Builds sync options that request the default route configured in the settings properties.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.sync.SyncOptions;

public class SyncOptionsService extends Service {

	private SettingsPropertiesService settingsPropertiesService;
	
	public SyncOptionsService(Context context) {
		super(context);
		settingsPropertiesService = new SettingsPropertiesService(context);
	}

	/**
	 * The route id stays unset when the setting is null or empty; a non-numeric value makes
	 * Long.parseLong throw NumberFormatException.
	 */
	public SyncOptions createSyncOptionForReceiveDefaultRoute() {
		SyncOptions syncOptions = new SyncOptions();
		String routeId = settingsPropertiesService.getSettingsProperties().getDefaultRouteId();
		
		if (TextUtils.isEmpty(routeId) == false) {
			syncOptions.setRouteId(Long.parseLong(routeId));
		}
		
		return syncOptions;	
	}
}
