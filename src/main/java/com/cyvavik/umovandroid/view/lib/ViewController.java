package com.cyvavik.umovandroid.view.lib;

import android.app.Activity;

/**
 * An easy way to retrieve the last used Activity on the application in any place.
 */
public class ViewController {

	/**
	 * A static reference that holds the last resumed activity until another one replaces it.
	 */
	private static Activity currentActivity;

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(Activity currentActivity) {
		ViewController.currentActivity = currentActivity;
	}

}
