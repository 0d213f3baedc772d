/*
 * Fallback input method for fields with no reader. It hides the reader button, and its click
 * handler shows the field's tip in a simple message with an empty title.
 */
package com.cyvavik.umovandroid.component.input;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;

public class DefaultInputMethod implements InputMethodInterface, View.OnClickListener {
	private Activity activity;
	private Field field;

	public DefaultInputMethod(Activity activity, Field field) {
		this.field = field;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		read();
	}

	@Override
	public void read() {
		MaterialDesignShowMessageService.getInstance(this.activity)
				.showSimpleMessage("", this.field.getTip(), null, false, null);
	}

	@Override
	public void setImageResource(ImageButton imageButton) {
		// With the button gone, the click listener attached later has no visible button to fire
		// from.
		imageButton.setVisibility(View.GONE);
	}

	@Override
	public void setOnClickListener(ImageButton imageButton) {
		imageButton.setOnClickListener(this);
	}
}
