/*
 * Validates a CMC7 code read from the form field that owns the expression and returns true or
 * false through convertBoolToExpressionValue. The code splits into three digit groups, each
 * checked against its own mod-10 digit. Validation messages use localized "is" or "is not" wording
 * with a valid or invalid label, falling back to the base messages for other operators.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

@FormulaOperandFirstArgFilter("CMC7")
@FormulaOperandToken("M")
public class CMC7FunctionOperand extends Operand {

	private String convertRightOperandToValidOrInvalid(Operand rightOperand) {

		// The right operand counts as valid only when its integer value is exactly 1; null or any
		// other number gives the invalid label.
		boolean isValid = (rightOperand.getValue().toInteger() != null && rightOperand.getValue().toInteger()
				.equals(new BigInteger("1")));

		if (isValid)
			return getMessage("expressions.operand.valid", null);
		else
			return getMessage("expressions.operand.invalid", null);
	}

	private String createValidationMessage(String operator, Operand rightOperand) {

		String validationMessageMsg = null;

		// "eq" pairs with the isNot text and "neq" with the is text; any other operator returns
		// null, so the callers use the inherited message.
		if (operator.equals("eq"))
			validationMessageMsg = getMessage("expressions.operand.isNot",
					new Object[] { getOperandDescription(), convertRightOperandToValidOrInvalid(rightOperand) });

		else if (operator.equals("neq"))
			validationMessageMsg = getMessage("expressions.operand.is",
					new Object[] { getOperandDescription(), convertRightOperandToValidOrInvalid(rightOperand) });
		return validationMessageMsg;
	}

	/**
	 * Weights run 2, 1, 2, ... from the rightmost digit, products above 9 lose 9, and the result
	 * tops the total up to a multiple of 10; "12" gives 2*2 + 1*1 = 5, so 5.
	 */
	private int mod10(String codigo) {
		int res = 0;
		int peso = 2;
		int total = 0;
		int digito;
		for (int i = codigo.length() - 1; i >= 0; i--) {
			digito = peso * Integer.parseInt(codigo.substring(i, i + 1));
			if (digito > 9)
				digito -= 9;
			total = total + digito;
			if (peso == 2)
				peso = 1;
			else
				peso = 2;
		}
		res = 10 - (total % 10);
		if (res == 10)
			res = 0;
		return res;
	}

	private boolean validateCMC7(String strCMC7) {
		boolean valid;
		try {
			// Needs at least 30 characters: group 1 is 0-6 checked by position 18, group 2 is 8-17
			// checked by position 7, and group 3 is 19-28 checked by position 29. Shorter input or
			// any non-digit throws and is reported as not valid; characters past 29 are ignored.
			String strC1 = strCMC7.substring(0, 7);
			String strC2 = strCMC7.substring(8, 18);
			String strC3 = strCMC7.substring(19, 29);
			int chec1 = Integer.parseInt(strCMC7.substring(18, 19));
			int chec2 = Integer.parseInt(strCMC7.substring(7, 8));
			int chec3 = Integer.parseInt(strCMC7.substring(29, 30));

			int check1 = mod10(strC1);
			int check2 = mod10(strC2);
			int check3 = mod10(strC3);
			if ((check1 == chec1) && (check2 == chec2) && (check3 == chec3)) {
				valid = true;
			} else {
				valid = false;
			}
		} catch (Exception e) {
			valid = false;
		}

		return valid;
	}

	@Override
	public ExpressionValue calculateValue() {
		try {

			ExpressionValue fieldValue = getActivityFieldManipulator().getFieldValue(
					getReferencedFieldIds().get(0), false);

			String cmc7 = fieldValue.toString();

			Boolean result = validateCMC7(cmc7);

			return convertBoolToExpressionValue(result.booleanValue());

		} catch (Exception e) {

			return ExpressionValue.createInvalidValue();
		}

	}

	@Override
	public String createValidationBlockMessage(String operator, Operand rightOperand) {

		String validationBlockMessage = createValidationMessage(operator, rightOperand);

		if (validationBlockMessage == null)
			validationBlockMessage = super.createValidationBlockMessage(operator, rightOperand);

		return validationBlockMessage;
	}

	@Override
	public String createValidationWarningMessage(String operator, Operand rightOperand) {

		String validationWarningMessage = createValidationMessage(operator, rightOperand);

		if (validationWarningMessage == null)
			validationWarningMessage = super.createValidationWarningMessage(operator, rightOperand);

		return validationWarningMessage;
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

		// When the owner expression's object type is 3 the list holds its object id; otherwise it
		// holds a single null.
		return Arrays.asList(getOwnerExpression().getObjectType() == 3 ? getOwnerExpression()
				.getObjectId() : null);
	}

}
