/*
 * Joins lists into separator-delimited strings and splits such strings back. The split routine
 * accepts several separators and can drop empty parts at the start, at the end or anywhere. The
 * list parsers call split with empty parts dropped, so repeated or trailing separators add no
 * entries.
 */
package com.cyvavik.umovandroid.lib.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class StringUtils {

	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * Each value is followed by the separator, the last one included: [1, 2] with "," gives
	 * "1,2,". A null list gives "".
	 */
	public String convertListOfLongAsStringWithSeparator(String separator, List<Long> values) {
		String stringListValues = "";
		if (values != null) {
			for (Long value : values) {
				stringListValues += value + separator;
			}
		}
		return stringListValues;
	}

	/**
	 * Returns null for a null or empty list. Only one character is cut from the end, so a longer
	 * separator leaves its remainder. Example: [a, b] with "," gives "a,b".
	 */
	public String convertListOfStringAsStringWithSeparator(String separator, List<String> values) {
		String stringListValues = null;
		if (values != null && !values.isEmpty()) {
			stringListValues = "";
			for (String value : values) {
				stringListValues += value + separator;
			}
			stringListValues = stringListValues.substring(0, stringListValues.length() - 1);
		}
		return stringListValues;
	}

	/**
	 * Example: "1,,2," gives [1, 2]. A non-numeric part throws NumberFormatException.
	 */
	public List<Long> convertStringWithSeparatorAsListOfLong(String separator, String stringListValues) {
		List<Long> values = new ArrayList<Long>();
		if (!TextUtils.isEmpty(stringListValues)) {
			String[] arrAuxIds = split(stringListValues, separator, false, true, true);
			for (String value : arrAuxIds) {
				values.add(Long.parseLong(value));
			}
		}
		return values;
	}

	public List<String> convertStringWithSeparatorAsListOfString(String separator, String stringValues) {
		List<String> listValues = null;
		if (!TextUtils.isEmpty(stringValues)) {
			listValues = new ArrayList<String>();
			String[] arrAuxIds = split(stringValues, separator, false, true, true);
			for (String value : arrAuxIds) {
				listValues.add(value);
			}
		}
		return listValues;
	}

	public String[] split(String original, String separator, boolean softMatchAtStart, boolean softMatchAtEnd, boolean softMatchInMiddle) {
		String[] substr = { separator };
		return split(original, substr, softMatchAtStart, softMatchAtEnd, softMatchInMiddle);
	}

	/**
	 * Scans left to right. Where several separators match, the longest wins, and an empty
	 * separator never matches. Example: a::b with ":" and no soft flags gives [a, , b]. An empty
	 * input gives one empty part, or none if softMatchAtEnd is set.
	 */
	public String[] split(String original, String[] substr, boolean softMatchAtStart, boolean softMatchAtEnd, boolean softMatchInMiddle) {
		Vector<String> nodes = new Vector<String>();

		int position = 0;
		// Holds the index just before the current part, so incrementing it gives the part's start.
		int lastPartBeginning = -1;

		while (position < original.length()) {
			// length of the longest separator matching at this position
			int substrLen = 0;
			for (int i = 0; i < substr.length; i++) {
				String aux = substr[i];
				if (original.indexOf(aux, position) == position && aux.length() > substrLen) {
					substrLen = aux.length();
				}
			}

			if (substrLen > 0) {
				lastPartBeginning++;
				String tmp = original.substring(lastPartBeginning, position);

				// softMatchAtStart drops only an empty part that ends at index 0.
				if (softMatchInMiddle || (softMatchAtStart && position == 0)) {
					if (tmp.length() > 0) {
						nodes.addElement(tmp);
					}
				} else {
					nodes.addElement(tmp);
				}

				// Moves to the separator's last character; the position++ below then lands just
				// past it.
				substrLen--;
				position += substrLen;
				lastPartBeginning = position;
			}
			position++;
		}

		lastPartBeginning++;
		String tmp = original.substring(lastPartBeginning);

		if (softMatchAtEnd || softMatchInMiddle) {
			if (tmp.length() > 0) {
				nodes.addElement(tmp);
			}
		} else {
			nodes.addElement(tmp);
		}

		String[] result = new String[nodes.size()];
		nodes.copyInto(result);

		return result;
	}

}
