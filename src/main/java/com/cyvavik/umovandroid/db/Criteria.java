package com.cyvavik.umovandroid.db;

import java.util.Arrays;
import java.util.Collection;

/**
 * Criteria builder
 */
public class Criteria {
	/**
	 * Grows by appending only. The first condition gets no connector, and every later one is
	 * prefixed by its AND or OR.
	 */
	private StringBuffer clause = new StringBuffer();

	public Criteria() {
	}

	/**
	 * Renders the values as a quoted SQL list, doubling any single quote, so ["a","b'c"] becomes
	 * ('a','b''c'). An empty collection gives "()", and a null element throws
	 * NullPointerException.
	 */
	private String convertCollectionValue(Collection values){
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		int index = 0;
		for (Object object : values) {
			sb.append("'");
			sb.append(object.toString().replace("'", "''"));
			sb.append("'");
			// Adds a comma after every element except the last.
			if(index < values.size() - 1){
				sb.append(",");
			}
			index++;
		}
		sb.append(")");		
		
		return sb.toString();
	}
	
	private void put(String connector, String name, Object value) {
		put(connector, name, "=", value);
	}
	
	/**
	 * Doubles embedded single quotes so that the value stays a single SQL string literal, for
	 * example O'Neil becomes 'O''Neil'.
	 */
	private String putBetweenQuotes(Object value){
		return "'" + value.toString().replace("'", "''") + "'";
	}

	/**
	 * Add a condition connected by an 'and' operator.
	 * 
	 * For example, com.cyvavik.field = "Something", will result in:
	 * 
	 * AND com.cyvavik.field = 'Something'
	 * 
	 * @param name Field name
	 * @param value A value
	 * @return Self reference
	 */
	public Criteria and(String name, Object value) {
		put("AND", name, value);
		return this;
	}

	/**
	 * null becomes the bare word null, booleans become 1 or 0, and arrays or collections become a
	 * quoted list. Anything else uses toString unchanged and is not escaped here.
	 */
	protected String convertValue(Object value) {
		if (value == null) {
			return "null";
		}
		else if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue() ? "1" : "0";
		} else if(value instanceof Collection){
			return convertCollectionValue((Collection)value);
		} else if(value instanceof Object[]){
			return convertCollectionValue(Arrays.asList((Object[])value));
		}
		else {
			return value.toString();
		}
	}

	/**
	 * Add a condition connected by an 'or' operator. For example, com.cyvavik.field = "Something"
	 * 
	 * OR com.cyvavik.otherField = "Something else"
	 * 
	 * @param name Field name
	 * @param value A value
	 * @return Self reference
	 */
	public Criteria or(String name, Object value) {
		put("OR", name, value);
		return this;
	}

	@Override
	public String toString() {
		return clause.toString();
	}
	
	/**
	 * Quotes every non-null, non-list value, so numbers are compared as text, for example id =
	 * '5'. A null value is written bare, giving name = null, which matches no rows in SQL. For IN
	 * and NOT IN, a plain string value is treated as a list.
	 */
	private void put(String connector, String name, String operator, Object value) {
		boolean isCollection = value instanceof Object[] || value instanceof Collection || operator.equalsIgnoreCase("IN") || operator.equalsIgnoreCase("NOT IN");
		boolean quoteValue = value != null && !isCollection;
		String stringValue = convertValue(value);
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		sb.append(' ');
		sb.append(operator);
		sb.append(' ');
		if (quoteValue) {
			sb.append(putBetweenQuotes(stringValue));
		} else {
			if(isCollection){
				// Lets a value such as 1;2;3; become (1,2,3): semicolons turn into commas, one
				// trailing comma is dropped, and parentheses are added only where they are
				// missing.
				stringValue = stringValue.replace(';', ',');
				if(stringValue.endsWith(","))
					stringValue = stringValue.substring(0, stringValue.length() - 1);
			}
			if(isCollection && !stringValue.startsWith("("))
				sb.append('(');
			sb.append(stringValue);
			if(isCollection && !stringValue.endsWith(")"))
				sb.append(')');
		}

		put(connector, sb);
	}
	
	/**
	 * Add a condition connected by an 'and' operator.
	 * 
	 * For example, com.cyvavik.field > "Something", will result in:
	 * 
	 * AND com.cyvavik.field > 'Something'
	 * 
	 * @param name Field name
	 * @param operator SQL Operator
	 * @param value A value
	 * @return Self reference
	 */
	public Criteria and(String name, String operator, Object value) {
		put("AND",name, operator, value);
		return this;
	}

	/**
	 * Add a raw condition connected by an 'or' operator.
	 * 
	 * For example, isGroup, will result in:
	 * 
	 * OR (isGroup)
	 * 
	 * @param value A value
	 * @return Self reference
	 */
	public Criteria or(Object value) {
		put("OR", value);
		return this;
	}
	
	public Criteria(String name, Object value){
		put("", name, value);
	}
	
	/**
	 * Add a condition connected by an 'and' operator.
	 * 
	 * For example, isGroup, will result in:
	 * 
	 * AND (isGroup)
	 * 
	 * @param value A value
	 * @return Self reference
	 */
	public Criteria and(Object value)
	{
		put("AND", value);
		return this;
	}

	public Criteria(String name, String operator, Object value){
		put("", name, operator, value);
	}
	
	/**
	 * A value that converts to blank text adds nothing, so the criteria stays empty.
	 */
	public Criteria(Object value){
		put("", value);
	}
	
	/**
	 * Wraps each raw condition in parentheses so that an OR inside it cannot merge with the
	 * surrounding ANDs. A value that is blank after trimming is skipped entirely.
	 */
	private void put(String connector, Object value) {
		String stringValue = convertValue(value);

		if(stringValue.trim().length() > 0)
		{
			// The connector is written only once the clause already has content, so the first
			// condition has no leading AND or OR.
			if (clause.length() > 0) {
				clause.append(' ');
				clause.append(connector);					
			}
			
			if (clause.length() > 0) {
				clause.append(' ');
			}
	
			clause.append('(');
			clause.append(stringValue);
			clause.append(')');
		}
	}
}
