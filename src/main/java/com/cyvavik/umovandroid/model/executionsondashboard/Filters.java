/*
 * Mutable holder for one filter: a type string plus an array of long values, stored by reference
 * without copying.
 */
package com.cyvavik.umovandroid.model.executionsondashboard;

public class Filters {
	private String type;
	private long[]  values;
	
	public String getType() {
		return type;
	}
	public long[] getValues() {
		return values;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setValues(long[] values) {
		this.values = values;
	}
	
	
}
