/*
 * Runs size and digit-count checks on field values. The max-digit checks first normalize through
 * NumberFormatter, so commas, blanks and trailing zeros don't count.
 */
package com.cyvavik.umovandroid.lib.util;

public class ValuesValidator {

	/**
	 * True when the value is shorter than sizeToCompare, that is, below the minimum.
	 */
	public boolean isAlphanumericHasAtLeastMinimumFieldSize(String value, int sizeToCompare) {
		return value.length() < sizeToCompare;
	}

	/**
	 * Example: 1,2300 normalizes to 1.23, which has two digits. An unparseable value normalizes to
	 * empty and counts zero.
	 */
	public boolean isDecimalAlgarismsCountGreaterThanMax(String value, int max) {
		String resultStr = new NumberFormatter(value).toString();
		int algarismsCountAfterDecimal = 0;
		if (resultStr.indexOf('.') != -1) {
			algarismsCountAfterDecimal = resultStr.substring(resultStr.indexOf('.') + 1).length();
		}
		return algarismsCountAfterDecimal > max;
	}

	public boolean isEmptyValue(Object value) {
		if (value == null) {
			return true;
		}

		if (value instanceof String) {
			String valueTmp = (String) value;
			if (valueTmp.trim().length() == 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A leading minus counts as a character: -123 counts 4.
	 */
	public boolean isIntegerAlgarismsCountGreaterThanMax(String value, int max) {
		String resultStr = new NumberFormatter(value).toString();
		int algarismsCountBeforeDecimal = 0;
		if (resultStr.indexOf('.') != -1) {
			algarismsCountBeforeDecimal = resultStr.substring(0, resultStr.indexOf('.')).length();
		} else {
			algarismsCountBeforeDecimal = resultStr.length();
		}
		return algarismsCountBeforeDecimal > max;
	}

	/**
	 * Uses the raw value, so leading zeros and blanks count. True when below sizeToCompare.
	 */
	public boolean isNumericAlgarismsHasAtLeastMinimumFieldSize(String value, int sizeToCompare) {
		int algarismsCountBeforeDecimal = 0;
		if (value.indexOf('.') != -1) {
			algarismsCountBeforeDecimal = value.substring(0, value.indexOf('.')).length();
		} else {
			algarismsCountBeforeDecimal = value.length();
		}
		return algarismsCountBeforeDecimal < sizeToCompare;
	}

}
