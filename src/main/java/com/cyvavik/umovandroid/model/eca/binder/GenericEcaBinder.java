package com.cyvavik.umovandroid.model.eca.binder;

import android.text.TextUtils;

public abstract class GenericEcaBinder {

	/**
	 * Slices characters 0-4, 4-6 and 6-8 into YYYY-MM-DD. Any characters after the eighth are
	 * ignored, a non-empty input shorter than 8 throws StringIndexOutOfBoundsException, and null
	 * or empty input gives "".
	 */
	protected static String formatToEcaDate(String date) {
		StringBuilder ecaDate = new StringBuilder();

		if (!TextUtils.isEmpty(date)) {
			ecaDate.append(date.substring(0, 4));
			ecaDate.append('-');
			ecaDate.append(date.substring(4, 6));
			ecaDate.append('-');
			ecaDate.append(date.substring(6, 8));
		}

		return ecaDate.toString();
	}

	/**
	 * Same date slicing, followed by hours at 8-10 and minutes at 10-12. Everything from index 12
	 * onward becomes the seconds, so 14 digits give YYYY-MM-DD hh:mm:ss, and exactly 12 digits
	 * give a string that ends in a bare colon.
	 */
	protected static String formatToEcaDateAndTime(String date) {
		StringBuilder ecaDate = new StringBuilder();

		if (!TextUtils.isEmpty(date)) {
			ecaDate.append(date.substring(0, 4));
			ecaDate.append('-');
			ecaDate.append(date.substring(4, 6));
			ecaDate.append('-');
			ecaDate.append(date.substring(6, 8));
			ecaDate.append(' ');
			ecaDate.append(date.substring(8, 10));
			ecaDate.append(':');
			ecaDate.append(date.substring(10, 12));
            ecaDate.append(':');
			ecaDate.append(date.substring(12, date.length()));
		}

		return ecaDate.toString();
	}
	
	protected static Character toCharacter(char value) {
		return new Character(value);
	}

	/**
	 * Any failure to parse, including null or "abc", yields 0.0, so a bad value cannot be told
	 * apart from a real zero.
	 */
	protected static Double toDouble(String doubleAsString) {
		try {
			return new Double(doubleAsString);
		} catch (Exception e) {
			return new Double(0);
		}
	}

	protected static Long toLong(int intValue) {
		return new Long(intValue);
	}

	/**
	 * Null, non-numeric text and values outside the long range all yield 0.
	 */
	protected static Long toLong(String longAsString) {
		try {
			return new Long(longAsString);
		} catch (Exception e) {
			return new Long(0);
		}
	}
}
