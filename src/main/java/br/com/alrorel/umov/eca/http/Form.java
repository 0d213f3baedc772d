/*
 * Holds one immutable context value; VARIABLE_CONTEXT names the form field it belongs to.
 */
package br.com.alrorel.umov.eca.http;

public class Form {
	public static final String VARIABLE_CONTEXT = "context";

	private final String contextValue;
	
	public Form(String contextValue){
		this.contextValue = contextValue;
	}
	
	public String getValue() {
		return contextValue;
	}
	
}
