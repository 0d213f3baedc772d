/*
 * Single-letter codes for what a connector returns, with a lookup that wraps a known letter.
 * ResultBuilder handles NO_RETURN and HTML on their own, and every other letter shares the parsed
 * path.
 */
package br.com.alrorel.umov.eca.connector;

import java.util.ArrayList;
import java.util.List;

public class ReturnType {	
	public static final char NO_RETURN = 'Z';
	public static final char NUMERIC = 'N';
	public static final char ALPHANUMERIC = 'A';
	public static final char LOGIC = 'B';
	public static final char DATE = 'D';
	public static final char HOUR = 'T';
	public static final char LIST = 'L';	
	public static final char IMAGE = 'I';
	public static final char HTML = 'H';
	public static final char URL = 'U';
	public static final char MULTIPLE = 'M';
	public static final char XML = 'X';

	private char value;

	private ReturnType(char id) {
		this.value = id;
	}

	/**
	 * Searches twelve newly built wrappers in turn, so compare results by getValue; a null
	 * Character passed here is unboxed and throws.
	 */
	public static ReturnType getByValue(char id) {
		List<ReturnType> returnType = new ArrayList<ReturnType>();
		returnType.add(new ReturnType(NO_RETURN));
		returnType.add(new ReturnType(NUMERIC));
		returnType.add(new ReturnType(ALPHANUMERIC));
		returnType.add(new ReturnType(LOGIC));
		returnType.add(new ReturnType(DATE));
		returnType.add(new ReturnType(HOUR));
		returnType.add(new ReturnType(LIST));
		returnType.add(new ReturnType(IMAGE));
		returnType.add(new ReturnType(HTML));
		returnType.add(new ReturnType(URL));
		returnType.add(new ReturnType(MULTIPLE));
		returnType.add(new ReturnType(XML));
		
		for (int i = 0; i < returnType.size(); i++) {			
			if (returnType.get(i).getValue() == id) {
				return returnType.get(i);
			}
		}
		
		// An unknown letter, such as 'Q', gives null, and ResultBuilder then throws when it calls
		// getValue on it.
		return null;
	}

	public char getValue() {
		return value;
	}
}
