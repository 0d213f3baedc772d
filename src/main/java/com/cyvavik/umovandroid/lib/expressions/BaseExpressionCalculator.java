/*
 * Builds one error text from the invalid values of a binary expression's two operands, which
 * subclasses use to report an invalid result instead of evaluating.
 */
package com.cyvavik.umovandroid.lib.expressions;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;

abstract class BaseExpressionCalculator {

	protected String getInvalidValuesErrors(ExpressionValue leftExpressionValue,
			ExpressionValue rightExpressionValue, Operand left,
			Operand right) {
		String leftErrorMessage = null;
		String rightErrorMessage = null;
		String errorMessage = "";

		if (leftExpressionValue.isInvalid()) {
			leftErrorMessage = left.createInvalidOperandMessage();
		}
		if (rightExpressionValue.isInvalid()) {
			rightErrorMessage = right.createInvalidOperandMessage();
		}

		// Both messages are joined with a newline, e.g. "A" and "B" give "A\nB"; when neither
		// operand is invalid the result is an empty string, never null.
		if (leftErrorMessage != null && rightErrorMessage != null) {
			errorMessage = leftErrorMessage + "\n" + rightErrorMessage;
		} else if (leftErrorMessage == null) {
			if (rightErrorMessage != null) {
				errorMessage = rightErrorMessage;
			} else {
				errorMessage = "";
			}
		} else {
			errorMessage = leftErrorMessage;
		}
		return errorMessage;
	}
}
