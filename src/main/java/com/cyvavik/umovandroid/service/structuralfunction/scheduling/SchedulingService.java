/*
 * Opens the management panel's scheduling page in a WebView activity. executeScheduling first
 * requests an authorization code for the management panel module and shows a failure message if
 * the code is empty. Otherwise it builds a URL from the configured panel base URL, the code and
 * the encoded scheduling JSON, and launches the WebView activity with it.
 */
package com.cyvavik.umovandroid.service.structuralfunction.scheduling;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.structuralfunction.StructuralFunctionRunnerService;
import com.cyvavik.umovandroid.view.ActivityCreateSchedulingInWebview;

import me.zenromex.auth.client.types.ModuleType;

public class SchedulingService extends StructuralFunctionRunnerService {

	private SystemParameters systemParameters;
	/**
	 * Set by executeScheduling; getUrlForCreateScheduling reads it, so the URL is only complete
	 * after that call.
	 */
	private String authorizationCode;


	public SchedulingService(Context context, LinkedAction action) {
		super(context, action);
		// System parameters are read once at construction and supply the panel base URL.
		systemParameters = new SystemParametersService(getContext()).getSystemParameters();
	}

	public void executeScheduling(SchedulingModel schedulingModel) {
		authorizationCode = getAuthorizationCode(ModuleType.MANAGEMENT_PANEL);

		if (TextUtils.isEmpty(authorizationCode)) {
			showMessage(getContext().getResources().getString(R.string.managementPanelAccessFail));
		} else {
			openWebViewForCreateScheduling(schedulingModel);
		}

	}

	protected String getUrlForCreateScheduling(SchedulingModel schedulingModel) {
		// The code is appended to the query string as it is; the JSON data is URL-encoded.
		String url = systemParameters.getManagementPanelUrl() + "/standalone/views?authorization=" + authorizationCode;
		// Uri.encode percent-encodes the braces, quotes and spaces of the JSON so it survives as a
		// single query value.
		url += "&data=" + Uri.encode(SchedulingModel.generateJson(schedulingModel));
		return url;
	}

	protected void openWebViewForCreateScheduling(SchedulingModel schedulingModel) {

		Intent intent = new Intent(getContext(), ActivityCreateSchedulingInWebview.class);
		intent.putExtra("CREATE_SCHEDULING_URL", getUrlForCreateScheduling(schedulingModel));
		// With no history, the WebView activity is not kept on the back stack once the user leaves
		// it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		getContext().startActivity(intent);

	}


}
