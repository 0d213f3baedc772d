/*
 * Chooses the input method object for a field from its field type and input method code. Readers
 * are considered only for field types N, A, RN or RA, compared case-insensitively. The checks run
 * in order: barcode, QR code, reading device, NFC, any type, and the first match wins. Every other
 * field gets DefaultInputMethod. The phone parameters service used by the NFC check is created
 * lazily and cached.
 */
package com.cyvavik.umovandroid.component.input;

import android.app.Activity;
import android.content.Context;

import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.PhoneParametersService;

public class InputMethodFactory {
	private PhoneParametersService phoneParametersService;

	private boolean isBarcodeInputMethod(Field field) {
		// The tip "BARCODE" (trimmed, case-sensitive) selects barcode whatever the input method
		// code, because this check runs first.
		return field.getTip().trim().equals("BARCODE")
				|| (field.getInputMethod() == 1 || field.getInputMethod() == 7);
	}

	private boolean isFieldTypeTextOrReader(Field field) {
		return field.getFieldType().equalsIgnoreCase("N") || field.getFieldType().equalsIgnoreCase("A")
				|| field.getFieldType().equalsIgnoreCase("RN") || field.getFieldType().equalsIgnoreCase("RA");
	}

	private boolean isNFCInputMethod(Context context, Field field) {
		// Code 4 yields NFC only at API level 10 or higher with NFC enabled; otherwise 4 matches
		// no later check and the field gets DefaultInputMethod.
		return (field.getInputMethod() == 4) && getPhoneParametersService(context).getAPILevel() >= 10 && getPhoneParametersService(context).isNFCEnabled();
	}

	private boolean isQRCodeBarcodeDataMatrixInputMethod(Field field) {
		return (field.getInputMethod() == 6) || field.getInputMethod() == 9;
	}

	private boolean isQRCodeInputMethod(Field field) {
		return field.getInputMethod() == 2 || field.getInputMethod() == 8;
	}

	private boolean isReadinDeviceInputMethod(Field field) {
		return (field.getInputMethod() == 5);
	}

	public InputMethodInterface get(Activity activity, Field field) {
		if (isFieldTypeTextOrReader(field)) {
			if (isBarcodeInputMethod(field)) {
				return new BarCodeInputMethod(activity, field);
			} else if (isQRCodeInputMethod(field)) {
				return new QRCodeInputMethod(activity, field);
			} else if (isReadinDeviceInputMethod(field)) { return new ReadingDeviceInputMethod(activity, field);
			} else if (isNFCInputMethod(activity, field)) {
				return new NFCInputMethod(activity, field);
			} else if (isQRCodeBarcodeDataMatrixInputMethod(field)) {
				return new AnyTypeInputMethod(activity, field);
			}
		}
		return new DefaultInputMethod(activity, field);
	}

	public PhoneParametersService getPhoneParametersService(Context context) {
		// Built on first use from the first context passed in and reused afterwards, even when a
		// later call passes a different context.
		if (phoneParametersService == null) {
			phoneParametersService = new PhoneParametersService(context);
		}
		return phoneParametersService;
	}
}
