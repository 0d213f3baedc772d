/*
 * Copies route settings from the web router page's result URL into `AppRuntime`. It then either
 * chains a manual sync when `mustDoSync` is true, or asks for the screen to finish.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvavik.umovandroid.util.AppRuntime;

public class ActionProcessWebRouterResult extends LinkedAction {

	private String url;
	
	public ActionProcessWebRouterResult(Activity activity, String url) {
		super(activity);

		this.url = url;
	}

	@Override
	public void doAction() 
	{		
		Uri uri = Uri.parse(url);
		
		boolean mustDoTaskSync = Boolean.parseBoolean(uri.getQueryParameter("mustDoSync"));
		// Each setting defaults to 0 when its parameter is missing or empty. For example,
		// `settings.routeType=2` stores 2, and no such parameter stores 0; a non-numeric value
		// makes `Integer.parseInt` throw `NumberFormatException`.
		int routeType = TextUtils.isEmpty(uri.getQueryParameter("settings.routeType")) ? 0 : Integer.parseInt(uri.getQueryParameter("settings.routeType"));
		int transportType = TextUtils.isEmpty(uri.getQueryParameter("settings.transportType")) ? 0 : Integer.parseInt(uri.getQueryParameter("settings.transportType"));
		int origin = TextUtils.isEmpty(uri.getQueryParameter("settings.origin")) ? 0 : Integer.parseInt(uri.getQueryParameter("settings.origin"));
		int destination = TextUtils.isEmpty(uri.getQueryParameter("settings.destination")) ? 0 : Integer.parseInt(uri.getQueryParameter("settings.destination"));
		
		// All four settings are stored before branching, so they are in place whether the sync or
		// the finish follows.
		AppRuntime appRuntime = new AppRuntime(getActivity());
		appRuntime.setWebRouterRouteType(routeType);
		appRuntime.setWebRouterTransportType(transportType);
		appRuntime.setWebRouterOrigin(origin);
		appRuntime.setWebRouterDestination(destination);

		if(mustDoTaskSync) {
			getResult().setNextAction(new ActionManualSync(getActivity(), true));
		} 
		else {
			// Only this branch asks for the finish; the sync branch sets just the next action.
			getResult().setFinishActivity(true);
		}
		
		
	}

	@Override
	public void undoAction() {

	}

	@Override
	public void saveStateForRestore() {
	
	}
}
