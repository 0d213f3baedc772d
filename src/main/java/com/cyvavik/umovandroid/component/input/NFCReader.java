/*
 * Extracts a value from an NFC tag in one of three forms: the tag id as a decimal string, the
 * joined text of NDEF Text records, or the joined payloads of JSON MIME records. The text and JSON
 * readers first compare the supplied MIME type with the one they expect. They then read the tag's
 * cached NDEF message. They return an empty string when the type differs, when the tag has no NDEF
 * support, or when no record matches.
 */
package com.cyvavik.umovandroid.component.input;

import android.annotation.TargetApi;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class NFCReader {
	/**
	 * Reset at the start of each readText call and holds only that call's text.
	 */
	private StringBuilder stringBuilder;

	/**
	 * Reverses the byte order while hex-encoding, then parses the hex as base 16; bytes {0x01,
	 * 0x02} become "0201", which is returned as "513".
	 */
	private String getTagIdAsString(byte[] bytes) {
		final char[] hexArray = "0123456789abcdef".toCharArray();
		char[] hexChars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			int v = bytes[bytes.length - i - 1] & 0xFF;
			hexChars[i * 2] = hexArray[v >>> 4];
			hexChars[i * 2 + 1] = hexArray[v & 0x0F];
		}
		String hex = new String(hexChars);
		return String.valueOf(Long.parseLong(hex, 16));
	}

	private boolean isExpectedMimeType(String mimeType, String expectedMimeType) {
		boolean confirm = mimeType.equals(expectedMimeType);
		if (!confirm) {
			Log.d("uMov", "Unexpected mime type: " + mimeType);
		}
		return confirm;
	}

	private boolean isSupported(Ndef ndef) {
		if (ndef == null) {
			Log.i("uMov", "This tag not support NDEF");
			return false;
		}
		return true;
	}

	@TargetApi(10)
	private String readText(NdefRecord record, short tnf, byte[] type) {
		String text = "";
		try {
			if (record.getTnf() == tnf && Arrays.equals(record.getType(), type)) {
				byte[] payload = record.getPayload();

				// Get the Text Encoding
				String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";

				// Get the Language Code
				int languageCodeLength = payload[0] & 0x3F;

				// Get the Text
				text = new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
			}
		} catch (UnsupportedEncodingException e) {
			Log.e("uMov", "Unsupported Encoding", e);
		}
		return text;
	}

	@TargetApi(10)
	private String readTextRecord(NdefRecord record) {
		return readText(record, NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT);
	}

	public String readJson(Tag tag, String mimeType) {
		String payload = "";
		if (isExpectedMimeType(mimeType, "application/json")) {
			try {
				Ndef ndef = Ndef.get(tag);
				if (!isSupported(ndef)) {
					return "";
				}
				NdefRecord[] records = ndef.getCachedNdefMessage().getRecords();

				ByteArrayOutputStream output = new ByteArrayOutputStream();
				for (NdefRecord record : records) {
					// Only MIME records whose type is exactly application/json count; their
					// payloads are joined byte by byte and then decoded once as UTF-8.
					if (record.getTnf() == NdefRecord.TNF_MIME_MEDIA && Arrays.equals(record.getType(), "application/json".getBytes())) {
						output.write(record.getPayload());
					}
				}
				payload = new String(output.toByteArray(), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return payload;
	}

	@TargetApi(10)
	public String readTagIdAsDecimalFormat(Tag tag, String mimeType) {
		// The MIME type argument is not used; only the tag id matters.
		return getTagIdAsString(tag.getId());
	}

	@TargetApi(10)
	public String readText(Tag tag, String mimeType) {
		stringBuilder = new StringBuilder();
		if (isExpectedMimeType(mimeType, "text/plain")) {
			Ndef ndef = Ndef.get(tag);
			if (!isSupported(ndef)) {
				return "";
			}
			// A tag that supports NDEF but has no cached message yields an empty string.
			if (ndef.getCachedNdefMessage() == null) {
				return "";
			}
			for (NdefRecord record : ndef.getCachedNdefMessage().getRecords()) {
				stringBuilder.append(readTextRecord(record));
			}
		}
		return stringBuilder.toString();
	}
}
