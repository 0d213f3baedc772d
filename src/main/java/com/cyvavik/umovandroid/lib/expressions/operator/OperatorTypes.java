/*
 * Tells whether an operator token is one of "*", "x", "/" or "and", the tokens treated as priority
 * operators.
 */
package com.cyvavik.umovandroid.lib.expressions.operator;

public class OperatorTypes {
	
	
	public static boolean isPriorityOperator(String operator) {
		return "*".equals(operator) ||  "x".equals(operator) || "/".equals(operator) || "and".equals(operator);
	}
}
