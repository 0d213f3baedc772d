/*
 * Limits workspace input to a maximum length and to ASCII letters and digits only.
 */
package com.cyvavik.umovandroid.component.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class LoginWorkspaceInputFilter extends InputFilter.LengthFilter {

	public LoginWorkspaceInputFilter(int max) {
		super(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		CharSequence cs = super.filter(source, start, end, dest, dstart, dend);
		if (cs == null) {
			// The pattern tests the whole source text, so an empty edit such as a deletion still
			// passes.
			if (source.toString().matches("^[a-zA-Z0-9]*$")) {
				return null;
			}
		}
		return "";
	}

}
