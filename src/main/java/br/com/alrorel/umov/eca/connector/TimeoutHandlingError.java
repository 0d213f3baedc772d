/*
 * Wraps the integer code for how ResultBuilder reports a timeout: 0 clears the content and 1 uses
 * the connector's timeout error message.
 */
package br.com.alrorel.umov.eca.connector;

import java.util.ArrayList;
import java.util.List;

public class TimeoutHandlingError {
	public static final int NO_MESSAGE = 0;
	public static final int DEFAULT_MESSAGE = 1;
	
	private int value;
	
	private TimeoutHandlingError(int id){
		this.value = id;
	}
	
	/**
	 * Builds new wrappers on each call, so compare by getValue; codes other than 0 and 1 give
	 * null.
	 */
	public static TimeoutHandlingError getByValue(int id){
		List<TimeoutHandlingError> timeoutHandling = new ArrayList<TimeoutHandlingError>();
		timeoutHandling.add(new TimeoutHandlingError(NO_MESSAGE));
		timeoutHandling.add(new TimeoutHandlingError(DEFAULT_MESSAGE));
		
		for (int i = 0; i < timeoutHandling.size(); i++) {			
			if (timeoutHandling.get(i).getValue() == id) {
				return timeoutHandling.get(i);
			}
		}
		
		return null;
	}

	public int getValue() {
		return value;
	}
}
