/*
 * Persists a single boolean in a private SharedPreferences file named after this class, opening
 * the preferences through the given Context on every call.
 */
package com.cyvavik.umovandroid.model;

import android.content.Context;
import android.content.SharedPreferences;

public class StateButtonPlusOptions {
	
	private Context context;
	
	public StateButtonPlusOptions(Context context) {
		this.context = context;
	}

	private SharedPreferences.Editor getEditor() {
		return this.getSharedPreferences().edit();
	}
	
	private SharedPreferences getSharedPreferences() {
		return this.context.getSharedPreferences("com.cyvavik.umovandroid.model.StateButtonPlusOptions", Context.MODE_PRIVATE);
	}
	
	public boolean isStateButtonPlusOptions(){
		// Returns false until a value has been saved.
		return this.getSharedPreferences().getBoolean("stateButtonPlusOptions", false);
	}

	public void saveStateButtonPlusOptions(boolean changed) {
		SharedPreferences.Editor editor = this.getEditor();
		editor.putBoolean("stateButtonPlusOptions", changed);
		// commit writes the change synchronously on the calling thread.
		editor.commit();
	}
}
