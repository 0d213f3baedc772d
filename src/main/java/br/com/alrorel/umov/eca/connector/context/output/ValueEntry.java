package br.com.alrorel.umov.eca.connector.context.output;

/**
 * A value with its internal counterpart, the element type of Values; both start null.
 */
public class ValueEntry {

	private String internalValue;
	private String value;





	/**
	 * @return the internalValue
	 */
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
