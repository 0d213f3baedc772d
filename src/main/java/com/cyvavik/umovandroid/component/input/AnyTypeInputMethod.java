/*
 * Wires a field's reader button to a scan that accepts any code type and shows the QR code icon.
 * The constructor loads the feature toggles once. Each tap calls read, which hands the activity
 * and field to one scanner: Scandit if its toggle is on, else Solvilio, else the ZXing-based
 * BarcodeScanner with no format restriction.
 */
package com.cyvavik.umovandroid.component.input;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.component.input.solvilio.SolvilioScanner;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.FeatureToggleService;

public class AnyTypeInputMethod implements InputMethodInterface, View.OnClickListener {
	private Activity activity;
	private Field field;
	private FeatureToggle featureToggle;

	public AnyTypeInputMethod(Activity activity, Field field) {
		this.field = field;
		this.activity = activity;
		// Toggles are read only here, so a toggle change after construction does not affect this
		// instance.
		this.featureToggle = new FeatureToggleService(this.activity).getFeatureToggle();
	}

	@Override
	public void onClick(View v) {
		read();
	}

	@Override
	public void read() {
		if (this.featureToggle.isEnableScanditAsBarcodeReader()) {
			new ScanditScanner().readAnyType(this.activity, this.field);
		} else if (this.featureToggle.isEnableSolvilioAsBarcodeReader()) {
			// Solvilio receives reader type 0, the same value the other input methods pass.
			new SolvilioScanner(activity).read(this.field, 0);
		} else {
			new BarcodeScanner(this.activity, this.field).readAnyType();
		}
	}

	@Override
	public void setImageResource(ImageButton imageButton) {
		imageButton.setImageResource(R.drawable.icon_qr_code);
	}

	@Override
	public void setOnClickListener(ImageButton imageButton) {
		imageButton.setOnClickListener(this);
	}
}
