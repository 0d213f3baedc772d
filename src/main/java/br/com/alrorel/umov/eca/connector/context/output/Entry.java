package br.com.alrorel.umov.eca.connector.context.output;

/**
 * A display value paired with an internal value; either may be null.
 */
public class Entry {

	private String value;
	private String internalValue;

	public Entry(final String value, final String internalValue) {

		this.value = value;
		this.internalValue = internalValue;
	}

	/**
	 * No-argument form leaves both fields null, for frameworks that fill by setters.
	 */
	public Entry() {
	}

	public String getInternalValue() {
		return internalValue;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param internalValue the internalValue to set
	 */
	public void setInternalValue(String internalValue) {
		this.internalValue = internalValue;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}


}
