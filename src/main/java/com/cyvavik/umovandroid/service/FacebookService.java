/*
 * Holds one process-wide instance, created lazily by getInstance, that keeps the Facebook access
 * token and callback manager handed to it by other code. Both values stay null until they are set.
 */
package com.cyvavik.umovandroid.service;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;

public class FacebookService {

	private static FacebookService instance;
	private AccessToken accessToken;
	private CallbackManager callbackManager;
	
	public static FacebookService getInstance(){
		if(instance==null){
			instance = new FacebookService();	
		}
		
		return instance;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public CallbackManager getCallbackManager() {
		return callbackManager;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void setCallbackManager(CallbackManager callbackManager) {
		this.callbackManager = callbackManager;
	}
	
	
}
