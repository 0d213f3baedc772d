/*
 * Wires a field's reader button to a one-dimensional barcode scan and shows the gray barcode icon.
 * The constructor loads the feature toggles once. Each tap calls read, which picks Scandit, then
 * Solvilio, then ZXing, using the first whose toggle is on.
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

public class BarCodeInputMethod implements InputMethodInterface, View.OnClickListener {
	private Activity activity;
	private Field field;
	private FeatureToggle featureToggle;

	public BarCodeInputMethod(Activity activity, Field field) {
		this.field = field;
		this.activity = activity;
		// Toggles are read only here, so later toggle changes need a new instance.
		this.featureToggle = new FeatureToggleService(this.activity).getFeatureToggle();
	}

	@Override
	public void onClick(View v) {
		read();
	}

	@Override
	public void read() {
		if (this.featureToggle.isEnableScanditAsBarcodeReader()) {
			// Scandit gets readerType 1 and ZXing gets ONE_D_MODE, so both are limited to
			// barcodes; Solvilio gets the same call as in the other input methods.
			new ScanditScanner().readBarcode(this.activity, this.field);
		} else if (this.featureToggle.isEnableSolvilioAsBarcodeReader()) {
			new SolvilioScanner(activity).read(this.field, 0);
		} else {
			new BarcodeScanner(this.activity, this.field).readBarcode();
		}
	}

	@Override
	public void setImageResource(ImageButton imageButton) {
		imageButton.setImageResource(R.drawable.icon_barcode_gray);
	}

	@Override
	public void setOnClickListener(ImageButton imageButton) {
		imageButton.setOnClickListener(this);
	}
}
