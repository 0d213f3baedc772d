/*
 * Key/value pair without setters; only the two-argument constructor fills it, otherwise both
 * fields stay null.
 */
package br.com.alrorel.umov.eca.connector.context.input;

public class EventParameterEntry {
	
	private String key;
	private String value;
	
	public EventParameterEntry() {
	}
	
	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public EventParameterEntry( String key , String value ) {
		this.key = key;
		this.value = value;
	}

}
