/*
 * Wraps the integer code ResultBuilder uses to pick error text: none, the configured message, the
 * URI's message, or both joined by a newline.
 */
package br.com.alrorel.umov.eca.connector;

import java.util.ArrayList;
import java.util.List;

public class TreatmentError {
	public static final int WITHOUT_MESSAGE = 0;
	public static final int WITH_DEFAULT_MESSAGE = 1;
	public static final int WITH_URI_MESSAGE = 2;
	public static final int WITH_DEFAULT_URI_MESSAGE = 3;
	
	private int value;
	
	private TreatmentError(int id){
		this.value = id;
	}
	
	/**
	 * Builds four new wrappers on each call, so compare by getValue; codes outside 0 to 3 give
	 * null.
	 */
	public static TreatmentError getByValue(int id){
		List<TreatmentError> errors = new ArrayList<TreatmentError>();
		errors.add(new TreatmentError(WITHOUT_MESSAGE));
		errors.add(new TreatmentError(WITH_DEFAULT_MESSAGE));
		errors.add(new TreatmentError(WITH_URI_MESSAGE));
		errors.add(new TreatmentError(WITH_DEFAULT_URI_MESSAGE));
		
		for (int i = 0; i < errors.size(); i++) {
			if (errors.get(i).getValue() == id) {
				return errors.get(i);
			}
		}
		
		return null;
	}

	public int getValue() {
		return value;
	}
}
