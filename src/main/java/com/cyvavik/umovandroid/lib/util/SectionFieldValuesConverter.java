/*
 * Converts section field values between stored strings and typed values. It finds a value's
 * position in a list of option strings, maps booleans to and from caller-given true and false
 * strings, and turns dates to and from database text by delegating to a new DateFormatter on each
 * call.
 */
package com.cyvavik.umovandroid.lib.util;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;

import java.util.Date;
import java.util.List;

public class SectionFieldValuesConverter {

	public int getIndexOfValueFromList(String value, List<String> listOfStringValues) {
		if (listOfStringValues != null) {
			return listOfStringValues.indexOf(value);
		}

		return -1;
	}

	/**
	 * When the expression value holds items, their alternative ids are matched in item order, so
	 * the first item with any match decides the index, not the lowest index overall. With no items
	 * it falls back to the value's string form. A null list gives -1.
	 */
	public int getIndexOfExpressionValueFromList(ExpressionValue expressionValue, List<String> listOfStringValues) {
		List<SimpleModel> list = expressionValue.toList();

		if (list.size() > 0) {
			if (listOfStringValues != null) {
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < listOfStringValues.size(); j++) {
						if (list.get(i).getAlternativeId().equals(listOfStringValues.get(j))) {
							return j;
						}
					}
				}
			}
		} else {
			return getIndexOfValueFromList(expressionValue.toString(), listOfStringValues);
		}

		return -1;
	}

	public String convertBooleanToString(boolean value, String valueToTrue, String valueToFalse) {
		if (value) {
			return valueToTrue;
		} else {
			return valueToFalse;
		}
	}

	public Date convertFormatedTextToDate(String formatedText) {
		return new DateFormatter().convertStringDBFormatToDate(formatedText);
	}

	/**
	 * Only an exact, non-blank match with valueToTrue gives true; anything else gives false.
	 */
	public boolean convertStringValueToBoolean(String value, String valueToTrue, String valueToFalse) {
		if (value != null && value.trim().length() > 0 && value.equals(valueToTrue)) {
			return true;
		} else {
			return false;
		}
	}

	public Date convertFormatedTextToDate(String formatedText, boolean withHours, boolean withSeconds) {
		return new DateFormatter().convertStringDBFormatToDate(formatedText, withHours, withSeconds);
	}

	public String convertDateToFormatedText(Date date, boolean withHours, boolean withSeconds) {
		return new DateFormatter().convertDateToStringDBFormat(date, withHours, withSeconds);
	}

}
