/*
 * Launches another activity whose action string comes from the "uri" extra, forwarding the
 * "context" extra, and hands the returned "result" string to a waiting thread through the
 * ActivityLocalTaskSynchronizer singleton. onCreate starts the launch. A successful return, a
 * cancelled one or a missing target all end in finalize, which stores the result (null unless a
 * result arrived), wakes the waiter and closes this activity.
 */
package com.cyvavik.umovandroid.view.eca;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cyvavik.umovandroid.Version;
import com.cyvavik.umovandroid.eca.ActivityLocalTaskSynchronizer;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.UMovUtils;

public class ActivityLocalTask extends Activity {

	static public final String ID_EXTRAS_CONTEXT = "context";
	static public final String ID_EXTRAS_RESULT = "result";
	static public final String ID_EXTRAS_URI = "uri";

	private AppRuntime	   running;

	private void callApkIntegration() {
		Intent i = new Intent(getIntent().getStringExtra(ID_EXTRAS_URI));
		i.putExtra(ID_EXTRAS_CONTEXT, getIntent().getStringExtra(ID_EXTRAS_CONTEXT));
		try {
			startActivityForResult(i, 0);
		} catch (ActivityNotFoundException e) {
			finalize(null);
		}
	}

	/**
	 * A private overload taking a String, separate from Object.finalize. notify must be called
	 * while holding the synchronizer's monitor, so setting the result and notifying happen inside
	 * one synchronized block, and the waiting thread reads the value already set.
	 */
	private void finalize(String result) {
		ActivityLocalTaskSynchronizer synchronizer = ActivityLocalTaskSynchronizer.getInstance();
		synchronized (synchronizer) {
			synchronizer.setResult(result);
			synchronizer.notify();
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String result = null;
		// Any code other than RESULT_OK, a null intent or a missing result extra leaves result
		// null, and null is still passed on to release the waiter.
		if ((resultCode == Activity.RESULT_OK) && (data != null) && (data.getStringExtra(ID_EXTRAS_RESULT) != null)) {
			result = data.getStringExtra(ID_EXTRAS_RESULT);
			if (Version.enabled) {
				Log.i("uMov", result);
				UMovUtils.writeFile("ActivityLocalTaskResult.xml", result, this);
			}
		}
		finalize(result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		running = new AppRuntime(this);
		callApkIntegration();
	}
}
