/*
 * Wraps the integer code that ResultBuilder reads from a connector's call error handling setting,
 * for the two modes no message (0) and call error message (1).
 */
package br.com.alrorel.umov.eca.connector;

import java.util.ArrayList;
import java.util.List;

public class CallErrorHandling {
	public static final int NO_MESSAGE = 0;
	public static final int CALL_ERROR_MESSAGE = 1;
	private int value;

	private CallErrorHandling(int id) {
		this.value = id;
	}

	/**
	 * Builds fresh wrappers on each call, so compare results by getValue and not by reference; any
	 * code other than 0 or 1 gives null.
	 */
	public static CallErrorHandling getByValue(int id) {
		List<CallErrorHandling> statuses = new ArrayList<CallErrorHandling>();
		statuses.add(new CallErrorHandling(NO_MESSAGE));
		statuses.add(new CallErrorHandling(CALL_ERROR_MESSAGE));
		for (int i = 0; i < statuses.size(); i++) {
			if (statuses.get(i).getValue() == id) {
				return statuses.get(i);
			}
		}
		return null;
	}

	public int getValue() {
		return value;
	}
}
