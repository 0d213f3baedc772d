/*
 * Runs a mod-10 checker digit test on the value of the form field that owns the expression, after
 * passing it through MaskListener.unmask. The outcome is returned as a boolean expression value.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.util.mask.MaskListener;

import java.util.Arrays;
import java.util.List;

@FormulaOperandFirstArgFilter("CHECKER_DIGIT")
@FormulaOperandToken("M")
public class CheckerDigitFunctionOperand extends Operand {

	/**
	 * Reading from the right, digits at even positions are added as they are, and the others are
	 * doubled with 9 taken off when the product passes 9. The value passes when the total is a
	 * multiple of 10: "18" reversed is "81", giving 8 + 1*2 = 10, which is valid.
	 */
	protected boolean validateCheckerDigit(String str) {
		String valor = "";
		boolean valida = true;

		// Inverte o numero para efetuar a validação a partir do último dígito
		StringBuffer fonte = new StringBuffer(str).reverse();

		int soma1 = 0;
		int soma2 = 0;

		for (int i = 0; i < fonte.length(); i++) {
			valor = Character.toString(fonte.charAt(i));
			// A non-digit gives -1 here and still enters the sum; an empty string sums to 0 and
			// passes.
			int mult = Character.digit(valor.charAt(0), 10);

			if (i % 2 == 0)
				soma1 += mult;
			else {
				soma2 += mult * 2;				
				if (mult >= 5)
					soma2 -= 9;				
			}
		}

		if (((soma1 + soma2) % 10) != 0)
			valida = false;

		return valida;
	}

	@Override
	public ExpressionValue calculateValue() {
		try {

			ExpressionValue fieldValue = getActivityFieldManipulator().getFieldValue(
					getReferencedFieldIds().get(0), false);

			String fieldWithMaskValue = fieldValue.toString();

			String fieldWithoutMask = MaskListener.unmask(fieldWithMaskValue, true);

			Boolean result = validateCheckerDigit(fieldWithoutMask);

			return convertBoolToExpressionValue(result.booleanValue());

		} catch (FieldManipulationException e) {

			return ExpressionValue.createInvalidValue();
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

		// Holds the owner expression's object id when its object type is 3; otherwise the list
		// holds a single null.
		return Arrays.asList(getOwnerExpression().getObjectType() == 3 ? getOwnerExpression()
				.getObjectId() : null);
	}

}
