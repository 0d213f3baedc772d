/*
 * Serves as both the launcher and the target activity for Scandit scans. Callers create it with
 * new and call a read method. That method checks camera permission, then starts this same class as
 * an activity for result, putting the wanted format in a readerType extra. The lifecycle overrides
 * only call through to the superclass.
 */
package com.cyvavik.umovandroid.component.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;

public class ScanditScanner extends AppCompatActivity {

	private Intent getIntent(Activity activity) {
		return new Intent(activity, ScanditScanner.class);
	}

	private boolean verifyCameraPermissions(Activity activity, Field field) {
		// The permission service is given the field's order index, or 0; when it returns false,
		// the read methods start nothing.
		return new MarshmallowOrHigherVersionDangerousPermissionsService(activity).verifyCameraPermissions(field == null ? 0 : field.getOrderIndex());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Inputs 1, 2 and 3 select barcode, QR code and Data Matrix, and 5 selects any type; every
	 * other value falls back to barcode, so read with 4 sends readerType 1.
	 */
	public void read(Activity activity, Field field, int readerType) {
		if (readerType == 1) {
			readBarcode(activity, field);
		} else if (readerType == 2) {
			readQRCode(activity, field);
		} else if (readerType == 3) {
			readDataMatrix(activity, field);
		} else if (readerType == 5) {
			readAnyType(activity, field);
		} else {
			readBarcode(activity, field);
		}
	}

	public void readAnyType(Activity activity, Field field) {
		if (verifyCameraPermissions(activity, field)) {
			Intent intent = getIntent(activity);
			// The extra for any type is 4, while read selects this method with input 5.
			intent.putExtra("readerType", 4);
			activity.startActivityForResult(intent, field == null ? 0 : field.getOrderIndex());
		}
	}

	public void readBarcode(Activity activity, Field field) {
		if (verifyCameraPermissions(activity, field)) {
			Intent intent = getIntent(activity);
			intent.putExtra("readerType", 1);
			activity.startActivityForResult(intent, field == null ? 0 : field.getOrderIndex());
		}
	}

	public void readBySystemParametersBarcodeMode(Activity activity, int barcodeMode) {
		if (verifyCameraPermissions(activity, null)) {
			Intent intent = getIntent(activity);
			// The mode goes into the extra unchanged, and the request code is 0 because no field
			// is involved.
			intent.putExtra("readerType", barcodeMode);
			activity.startActivityForResult(intent, 0);
		}
	}

	public void readDataMatrix(Activity activity, Field field) {
		if (verifyCameraPermissions(activity, field)) {
			Intent intent = getIntent(activity);
			intent.putExtra("readerType", 3);
			activity.startActivityForResult(intent, field == null ? 0 : field.getOrderIndex());
		}
	}

	public void readQRCode(Activity activity, Field field) {
		if (verifyCameraPermissions(activity, field)) {
			Intent intent = getIntent(activity);
			intent.putExtra("readerType", 2);
			activity.startActivityForResult(intent, field == null ? 0 : field.getOrderIndex());
		}
	}
}
