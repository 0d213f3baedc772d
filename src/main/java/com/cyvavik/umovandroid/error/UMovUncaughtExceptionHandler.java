/*
 * Handles any uncaught exception on a thread by killing the app's process through UMovUtils,
 * without using the thread or throwable.
 */
package com.cyvavik.umovandroid.error;

import android.content.Context;

import com.cyvavik.umovandroid.util.UMovUtils;

public class UMovUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Context context;
	
	public UMovUncaughtExceptionHandler(Context context) {
		this.context = context;
	}
	
	@Override 
	public void uncaughtException(Thread thread, Throwable throwable) {
		UMovUtils uMovUtils;
		
		uMovUtils = new UMovUtils(this.context);
		uMovUtils.killUMovProcess();
	}
}
