/*
 * Pairs an external value with an internal value for one custom field option. Both start null and
 * change only through the setters.
 */
package br.com.alrorel.umov.eca.connector.context.input;

public class CustomFieldValue {
	
	private String externalValue;
	private String internalValue;

	public String getExternalValue() {
		return externalValue;
	}

	public String getInternalValue() {
		return internalValue;
	}

	public void setExternalValue(String externalValue) {
		this.externalValue = externalValue;
	}

	public void setInternalValue(String internalValue) {
		this.internalValue = internalValue;
	
	}

}
