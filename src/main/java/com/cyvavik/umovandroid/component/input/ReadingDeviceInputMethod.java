/*
 * Field input method, chosen for input method code 5, that reads any code type through the scanner
 * selected by the feature toggles. Its read logic matches AnyTypeInputMethod, but it shows the
 * gray barcode icon. The constructor loads the toggles once, and each button tap calls read.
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

public class ReadingDeviceInputMethod implements InputMethodInterface, View.OnClickListener {
	private Activity activity;
	private Field field;
	private FeatureToggle featureToggle;

	public ReadingDeviceInputMethod(Activity activity, Field field) {
		this.field = field;
		this.activity = activity;
		// Toggles are read only here, so a later toggle change needs a new instance.
		this.featureToggle = new FeatureToggleService(this.activity).getFeatureToggle();
	}

	@Override
	public void onClick(View v) {
		read();
	}

	@Override
	public void read() {
		// Scandit wins over Solvilio. With neither toggle on, ZXing reads with no mode restriction.
		if (this.featureToggle.isEnableScanditAsBarcodeReader()) {
			new ScanditScanner().readAnyType(this.activity, this.field);
		} else if (this.featureToggle.isEnableSolvilioAsBarcodeReader()) {
			// Solvilio receives reader type 0, as in the other input methods.
			new SolvilioScanner(activity).read(this.field, 0);
		} else {
			new BarcodeScanner(this.activity, this.field).readAnyType();
		}
	}

	@Override
	public void setImageResource(ImageButton imageButton) {
		// The barcode icon is shown even though any code type is accepted.
		imageButton.setImageResource(R.drawable.icon_barcode_gray);
	}

	@Override
	public void setOnClickListener(ImageButton imageButton) {
		imageButton.setOnClickListener(this);
	}
}
