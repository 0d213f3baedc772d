/*
 * Checks a 44-character CTE key from the form field that owns the expression: the last character
 * must equal a mod-11 check digit computed over the first 43. Lookup failures give an invalid
 * value, while a non-numeric final character gives false.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;

import java.util.Arrays;
import java.util.List;

@FormulaOperandFirstArgFilter("CTE")
@FormulaOperandToken("M")
public class CTEFunctionOperand extends Operand {

	/**
	 * Weights 2 to 9 are applied from the rightmost digit and restart at 2 after 9; a remainder of
	 * 0 or 1 maps to digit 0, otherwise to 11 minus the remainder. For "12": 2*2 + 1*3 = 7, 7 % 11
	 * = 7, so the digit is 4.
	 */
	private int calculateVerifyDigitOfCTE(String cteWithoutVerifyingDigit) {

		int sum = 0;
		int multiplier = 2;
		int module = 0;
		for (int index = 0; index < cteWithoutVerifyingDigit.length(); index++) {

			// Characters are not checked to be digits; a letter just adds its offset from '0' to
			// the sum.
			int cteDigit = cteWithoutVerifyingDigit.charAt(cteWithoutVerifyingDigit.length() - 1 - index) - '0';

			sum += cteDigit * multiplier++;

			if (multiplier == 10)
				multiplier = 2;
		}

		module = sum % 11;

		return (module == 0 || module == 1) ? 0 : 11 - module;

	}

	private boolean isValidCTE(String cteWithVerifyDigit) {

		// Unlike the CPF and CNPJ checks, an empty or null key is not valid.
		if (TextUtils.isEmpty(cteWithVerifyDigit))
			return false;

		int LENGTH__WITH_VERIFYING_DIGIT = 44;

		boolean isValid = true;

		// Requires exactly 44 characters, the last of which must equal the digit computed over the
		// first 43. A non-digit last character throws NumberFormatException, which calculateValue
		// catches and reports as not valid.
		if ((isValid = (cteWithVerifyDigit.length() <= LENGTH__WITH_VERIFYING_DIGIT && cteWithVerifyDigit.length() >= LENGTH__WITH_VERIFYING_DIGIT))
				&& (isValid = (Integer.valueOf(String.valueOf(cteWithVerifyDigit.charAt(cteWithVerifyDigit.length() - 1))) == calculateVerifyDigitOfCTE(cteWithVerifyDigit
						.substring(0, cteWithVerifyDigit.length() - 1))))) {

		}

		// isValid holds the result of whichever comparison ran last, and the empty if body is
		// there only for those assignments.
		return isValid;
	}

	@Override
	public ExpressionValue calculateValue() {
		try {

			ExpressionValue fieldValue = getActivityFieldManipulator().getFieldValue(
					getReferencedFieldIds().get(0), false);

			String cte = fieldValue.toString();

			Boolean result = isValidCTE(cte);

			return convertBoolToExpressionValue(result.booleanValue());

		} catch (FieldManipulationException e) {

			return ExpressionValue.createInvalidValue();
		} catch (NumberFormatException e) {

			return convertBoolToExpressionValue(false);
		}

	}

	@Override
	public String getOperandDescription() {
		String result;

		try {
			result = getActivityFieldManipulator().getFieldDescription(getReferencedFieldIds().get(0));
		} catch (Exception e) {
			result = "";
		}

		return result;
	}

	@Override
	public List<Long> getReferencedFieldIds() {

		return Arrays.asList(getOwnerExpression().getObjectType() == 3 ? getOwnerExpression()
				.getObjectId() : null);
	}

}
