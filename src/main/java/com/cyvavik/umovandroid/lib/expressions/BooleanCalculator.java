/*
 * Evaluates comparisons between two operands and combines boolean results with "and" and "or",
 * always returning a BooleanResult that is either valid with a value or invalid with a message.
 * calculate first reports invalid operand values through the base class. Otherwise it compares
 * numerically when both values convert to decimals, and textually when either does not; "contains"
 * always takes the textual path. Unknown operators throw IllegalArgumentException inside the
 * helpers, and calculate turns that into an invalid result. Error texts come from LanguageService
 * using the stored context.
 */
package com.cyvavik.umovandroid.lib.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.result.BooleanResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;

import java.math.BigDecimal;

public class BooleanCalculator extends BaseExpressionCalculator {
	private Context context;

	public BooleanCalculator(Context context) {
		this.context = context;
	}

	private boolean resolveOperationWithNumbers(BigDecimal left,
			String operator, BigDecimal right) {
		// compareTo ignores scale, so 1.0 and 1.00 count as equal under "eq", which
		// BigDecimal.equals would reject.
		if (operator.equals("eq")) {
			return left.compareTo(right) == 0;

		} else if (operator.equals("neq")) {
			return left.compareTo(right) != 0;

		} else if (operator.equals("gr")) {
			return left.compareTo(right) > 0;

		} else if (operator.equals("greq")) {
			return left.compareTo(right) >= 0;

		} else if (operator.equals("le")) {
			return left.compareTo(right) < 0;

		} else if (operator.equals("leeq")) {
			return left.compareTo(right) <= 0;

		} else {
			throw new IllegalArgumentException(
					LanguageService.getValue(this.context,
							"expressions.unknowOperatorLabel") + " "
							+ operator);
		}
	}

	private boolean resolveOperationWithValues(ExpressionValue left,
			String operator, ExpressionValue right) {

		boolean retorno;
		// The toggle is loaded on every call before the operator is checked; only the "contains"
		// branch reads it.
		FeatureToggleService service = new FeatureToggleService(this.context);
		FeatureToggle toggle = service.getFeatureToggle();

		if (operator.equals("eq")) {
			retorno = left.toString().equals(right.toString());

		} else if (operator.equals("neq")) {
			retorno = !left.toString().equals(right.toString());

		} else if (operator.equals("gr")) {
			// Ordering operators compare the text lexicographically, so "10" gr "9" is false
			// because '1' sorts before '9'.
			return left.toString().compareTo(right.toString()) > 0;

		} else if (operator.equals("greq")) {
			return left.toString().compareTo(right.toString()) >= 0;

		} else if (operator.equals("le")) {
			return left.toString().compareTo(right.toString()) < 0;

		} else if (operator.equals("leeq")) {
			return left.toString().compareTo(right.toString()) <= 0;

		} else if (operator.equals("contains")) {
			// Outside legacy mode, contains is one-way (left contains right). In legacy mode it is
			// symmetric: it is true if either value contains the other.
			if (!toggle.isEnableContainsLegacyMode()) {
				retorno = left.contains(right, toggle);
			} else {
				retorno = left.contains(right, toggle)
						|| right.contains(left, toggle);
			}

		}

		else {
			throw new IllegalArgumentException(
					LanguageService.getValue(this.context,
							"expressions.unknowOperatorLabel") + " "
							+ operator);
		}

		return retorno;
	}

	public BooleanResult calculate(Operand left, String operator,
			Operand right) {

		BooleanResult result;
		BigDecimal leftValue;
		BigDecimal rightValue;
		boolean aux;
		ExpressionValue leftExpressionValue;
		ExpressionValue rightExpressionValue;
		String errorMessage;

		leftExpressionValue = left.getValue();
		rightExpressionValue = right.getValue();

		if (!leftExpressionValue.isValid() || !rightExpressionValue.isValid()) {
			errorMessage = getInvalidValuesErrors(leftExpressionValue,
					rightExpressionValue, left, right);
			result = BooleanResult.createInvalidResult(errorMessage);
		}

		else {
			// A null decimal from either side sends the whole comparison down the textual path.
			leftValue = leftExpressionValue.toDecimal();
			rightValue = rightExpressionValue.toDecimal();

			try {
				if (leftValue == null || rightValue == null) {
					aux = resolveOperationWithValues(leftExpressionValue,
							operator, rightExpressionValue);

				} else {
					// Even when both values are numeric, contains is evaluated on the values
					// rather than the decimals.
					if (operator.equals("contains")) {
						aux = resolveOperationWithValues(leftExpressionValue,
								operator, rightExpressionValue);
					} else {
						aux = resolveOperationWithNumbers(leftValue, operator,
								rightValue);
					}
				}
				result = BooleanResult.createValidResult(aux);
			} 
			catch (IllegalArgumentException e) {
				result = BooleanResult.createInvalidResult(e.getMessage());
			}
		}
		return result;
	}

	public BooleanResult calculateBooleanOperation(BooleanResult left,
			String operator, BooleanResult right) {
		BooleanResult result;
		boolean resultBoolean;
		String errorMessage;

		// Only "and" and "or" are accepted, each built from the inputs' isTrue; any other operator
		// yields an invalid result carrying the localized unknown-operator text.
		if (operator.equals("and")) {
			resultBoolean = left.isTrue() && right.isTrue();
			result = BooleanResult.createValidResult(resultBoolean);

		} else if (operator.equals("or")) {
			resultBoolean = left.isTrue() || right.isTrue();
			result = BooleanResult.createValidResult(resultBoolean);

		} else {
			errorMessage = LanguageService.getValue(this.context,
					"expressions.unknowOperatorLabel")
					+ " " + operator;
			result = BooleanResult.createInvalidResult(errorMessage);
		}
		return result;
	}

}
