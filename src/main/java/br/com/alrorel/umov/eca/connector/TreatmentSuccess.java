/*
 * Wraps the integer code ResultBuilder uses to pick success text: none (0), the configured message
 * (1) or the URI's message (2).
 */
package br.com.alrorel.umov.eca.connector;

import java.util.ArrayList;
import java.util.List;

public class TreatmentSuccess {
	public static final int WITHOUT_MESSAGE = 0;
    public static final int WITH_DEFAULT_MESSAGE = 1;
    public static final int WITH_URI_MESSAGE = 2;
	private int value;

	private TreatmentSuccess(int id) {
		this.value = id;
	}
	
	/**
	 * Parses the character as a decimal digit, so '2' gives WITH_URI_MESSAGE; a non-digit throws
	 * NumberFormatException and null throws NullPointerException.
	 */
	public static TreatmentSuccess getByValue(Character id) {
		return getByValue(Integer.parseInt(id.toString()));
	}

	public static TreatmentSuccess getByValue(int id) {
		List<TreatmentSuccess> successes = new ArrayList<TreatmentSuccess>();
		successes.add(new TreatmentSuccess(WITHOUT_MESSAGE));
		successes.add(new TreatmentSuccess(WITH_DEFAULT_MESSAGE));
		successes.add(new TreatmentSuccess(WITH_URI_MESSAGE));

		for (int i = 0; i < successes.size(); i++) {
			if (successes.get(i).getValue() == id) {
				return successes.get(i);
			}
		}

		// Any code outside 0 to 2 gives null, and validateMessageResult then throws when it reads
		// the value.
		return null;
	}

	public int getValue() {
		return value;
	}
}
