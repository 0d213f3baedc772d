/*
 * Starts the QR Droid scan activity for a field when that app resolves. The request code is the
 * field's order index, or 0 without a field. Otherwise it runs the download action limited to QR
 * code apps, and no scan starts.
 */
package com.cyvavik.umovandroid.component.input;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.ActionDownloadBarcodeScannerOrQRDroidZapper;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.util.UMovUtils;

public class QRDroidZapper {
	private Activity activity;
	private Field field;
	private UMovUtils utils;

	public QRDroidZapper(Activity activity, Field field) {
		this.activity = activity;
		this.field = field;
		this.utils = new UMovUtils(this.activity);
	}

	public void readQRCode() {
		Intent intent = new Intent("la.droid.qr.scan");
		intent.setPackage("la.droid.qr");
		if (this.utils.isLibraryExists(this.activity, intent)) {
			this.activity.startActivityForResult(intent, this.field == null ? 0 : this.field.getOrderIndex());
		} else {
			ActionDownloadBarcodeScannerOrQRDroidZapper action = new ActionDownloadBarcodeScannerOrQRDroidZapper(this.activity);
			// The flag is set before execute so the download action sees it when it runs.
			action.setOnlyQRCode(true);
			action.execute();
		}
	}
}
