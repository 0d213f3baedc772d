/*
 * Fetches all dashboards through the dashboard service, with the downtime constraint registered,
 * and returns an intent for the dashboards screen that carries them. An empty result shows a
 * no-dashboards message, and a failed fetch shows the result's message. In both of those cases no
 * intent is set.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.DashboardService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivityDashboardsNew;

import java.util.ArrayList;

public class ActionLoadDashboards extends ActionBehavior {

	public ActionLoadDashboards(Activity activity) {
		super(activity, true);
		addConstraint(new DowntimeConstraint(getActivity()));
	}
	
	@Override
	public void run() {
		DashboardService dashboardService = new DashboardService(getActivity());
		
		DataResult dashResult = dashboardService.retrieveAll();
		
		if (dashResult.isOk()) {
			// Copying into an ArrayList, which is Serializable, lets putExtra use its Serializable
			// overload, so each element must also be serializable.
			ArrayList<Object> dashboards = new ArrayList<>(dashResult.getQueryResult());
			if (dashboards.isEmpty()) {
				// The message text comes from the language service, looked up by key.
				showMessage(LanguageService.getValue(getActivity(), "general.noDashboards"));
			} else {
				Intent intent = new Intent(getActivity(), ActivityDashboardsNew.class);
				intent.putExtra("EXTRA_DASHBOARDS", dashboards);
				getResult().setIntent(intent);
			}
		} else {
			showMessage(dashResult.getMessage());
		}
	}
}
