/*
 * Launches the external ZXing scanner app for a field and asks it for a chosen code format. The
 * public read methods map a reader type to a SCAN_MODE string and all end in the private read.
 * That method checks that the app resolves and offers a download if it does not. Otherwise it
 * starts the app's service if its process is not running, then opens the scan screen for result
 * with view-finder sizes taken from the display metrics.
 */
package com.cyvavik.umovandroid.component.input;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cyvavik.umovandroid.action.ActionDownloadBarcodeScannerOrQRDroidZapper;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.List;

public class BarcodeScanner {
	private Activity activity;
	private Field field;

	public BarcodeScanner(Activity activity) {
		this(activity, null);
	}

	public BarcodeScanner(Activity activity, Field field) {
		super();
		this.activity = activity;
		this.field = field;
	}

	private DisplayMetrics getDisplayMetrics() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics;
	}

	/**
	 * Shorter screen side multiplied by density; a 1080 by 1920 display at density 3 yields 3240.
	 */
	private int getViewFinderHeigth() {
		DisplayMetrics displayMetrics = getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int heigth = displayMetrics.heightPixels;
		return (int) (displayMetrics.density * (width > heigth ? heigth : width));
	}

	/**
	 * Longer screen side multiplied by density; the same display yields 5760.
	 */
	private int getViewFinderWidth() {
		DisplayMetrics displayMetrics = getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int heigth = displayMetrics.heightPixels;
		return (int) (displayMetrics.density * (width > heigth ? width : heigth));
	}

	/**
	 * Walks the running app processes looking for the ZXing package name; no match returns false.
	 */
	private boolean isLibraryServiceRunning() {
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> services = manager.getRunningAppProcesses();
		for (int i = 0; i < services.size(); i++) {
			if (services.get(i).processName.equals("com.google.zxing.client.android")) {
				return true;
			}
		}
		return false;
	}

	private void read(String mode) {
		try {
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			intent.setPackage("com.google.zxing.client.android");
			// When the scan activity can't be resolved, the download action runs instead and no
			// scan starts.
			if (!new UMovUtils(this.activity).isLibraryExists(this.activity, intent)) {
				new ActionDownloadBarcodeScannerOrQRDroidZapper(this.activity).execute();
			} else {
				if (!isLibraryServiceRunning()) {
					this.activity.startService(intent);
				}
				// An empty mode, as sent by readAnyType, leaves SCAN_MODE unset so no format
				// restriction is sent.
				if (!TextUtils.isEmpty(mode)) {
					intent.putExtra("SCAN_MODE", mode);
				}
				intent.putExtra("SCAN_WIDTH", getViewFinderWidth());
				intent.putExtra("SCAN_HEIGHT", getViewFinderHeigth());
				intent.putExtra("SAVE_HISTORY", false);
				// The result returns to the calling activity with the field's order index as
				// request code, or 0 without a field.
				this.activity.startActivityForResult(intent, this.field != null ? this.field.getOrderIndex() : 0);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Type 1 reads barcodes, 2 QR codes and 3 Data Matrix; any other value, including 0, reads any
	 * type.
	 */
	public void read(int readerType) {
		if (readerType == 1) {
			readBarcode();
		} else if (readerType == 2) {
			readQRCode();
		} else if (readerType == 3) {
			readDataMatrix();
		} else {
			readAnyType();
		}
	}

	public void readAnyType() {
		read("");
	}

	public void readBarcode() {
		read("ONE_D_MODE");
	}

	public void readDataMatrix() {
		read("DATA_MATRIX_MODE");
	}

	public void readQRCode() {
		read("QR_CODE_MODE");
	}
}
