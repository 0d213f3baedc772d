/*
 * Turns a gain of focus into a click on the focused view; losing focus does nothing.
 */
package com.cyvavik.umovandroid.listener;

import android.view.View;

public class LineBreakFocusChangeListener implements View.OnFocusChangeListener {

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			view.performClick();
		}
	}
}
