/*
 * Field input method that reads by NFC. The reader button shows the gray NFC icon, and each tap
 * calls read. read opens WaitingNFCActivity for result. The request code is the field's order
 * index, or 0 when no field is set, so the result returns to the calling activity tagged with that
 * index.
 */
package com.cyvavik.umovandroid.component.input;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.view.WaitingNFCActivity;

public class NFCInputMethod implements InputMethodInterface, View.OnClickListener {
	private Activity activity;
	private Field field;

	public NFCInputMethod(Activity activity, Field field) {
		this.activity = activity;
		this.field = field;
	}

	@Override
	public void onClick(View v) {
		read();
	}

	@Override
	public void read() {
		Intent intent = new Intent(this.activity, WaitingNFCActivity.class);
		this.activity.startActivityForResult(intent, this.field == null ? 0 : this.field.getOrderIndex());
	}

	@Override
	public void setImageResource(ImageButton imageButton) {
		imageButton.setImageResource(R.drawable.icon_nfc_gray);
	}

	@Override
	public void setOnClickListener(ImageButton imageButton) {
		imageButton.setOnClickListener(this);
	}
}
