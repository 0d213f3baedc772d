/*
 * Fetches the signed-in Facebook profile and hands it to the sign-up screen through the action's
 * result intent. doAction blocks on a Graph API "me" request, then copies the name, email, id,
 * city and workspace into intent extras. Any field the request did not fill is passed as null.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.cyvavik.umovandroid.service.FacebookService;
import com.cyvavik.umovandroid.view.ActivitySignUpWithFacebook;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionSignUpWithFacebook extends LinkedAction {

	private String workspace;
	private String facebookCity;
	private String facebookEmail;
	private String facebookUserName;
	private String facebookGenerateLogin;

	private FacebookService facebookService;

	public ActionSignUpWithFacebook(Activity activity, String workspace) {
		super(activity);
		this.workspace = workspace;
		this.facebookService = FacebookService.getInstance();
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void doAction() {

		getInfosToFacebookProfileBeforeLogin();

		Intent intent = new Intent(getActivity(), ActivitySignUpWithFacebook.class);
		intent.putExtra("com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookToken", "");
		intent.putExtra("com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookName", facebookUserName);
		intent.putExtra("com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookEmail", facebookEmail);
		intent.putExtra("com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.workspace", workspace);
		intent.putExtra("com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookLoginGenerate", facebookGenerateLogin);
		intent.putExtra("com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookCity", facebookCity);

		getResult().setIntent(intent);
	}

	private void getInfosToFacebookProfileBeforeLogin() {
		// Uses the token held by the FacebookService singleton; there is no callback because the
		// request is run synchronously below.
		GraphRequest graphRequest = GraphRequest.newMeRequest(facebookService.getAccessToken(), null);
		Bundle requestParameters = new Bundle();
		// Limits the response to these four profile fields.
		requestParameters.putString("fields", "id, name, email, location");
		graphRequest.setParameters(requestParameters);

		// executeAndWait blocks the calling thread until the response arrives.
		GraphResponse graphResponse = graphRequest.executeAndWait();

		if (graphResponse != null) {
			JSONObject json = graphResponse.getJSONObject();
			// a failed request yields a response without a JSON body
			if (json == null) {
				return;
			}
			// Fields are read in order, so a missing key throws and leaves that field and every
			// later one null while earlier ones keep their values. The city comes from the name
			// inside the nested location object.
			try {
				facebookUserName = json.getString("name");
				facebookEmail = json.getString("email");
				facebookGenerateLogin = json.getString("id");
				facebookCity = json.getJSONObject("location").getString("name");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void requestNameAndEmail() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
