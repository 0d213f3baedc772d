/*
 * Limits login user input to a maximum length and to letters, digits, dot, underscore, at sign,
 * plus and hyphen.
 */
package com.cyvavik.umovandroid.component.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class LoginUserInputFilter extends InputFilter.LengthFilter {

	public LoginUserInputFilter(int max) {
		super(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		CharSequence cs = super.filter(source, start, end, dest, dstart, dend);
		if (cs == null) {
			if (source.toString().matches("^[a-zA-Z0-9\\._@+\\-]*$")) {
				return null;
			}
		}
		// An empty string drops the entire insertion, so an over-long paste is refused rather than
		// truncated.
		return "";
	}

}
