/*
 * Checks the CNPJ held in the form field that owns the expression and turns the outcome into a
 * boolean expression value. validateCNPJ accepts an empty value and rejects single-character input
 * or input that ValidateUtils flags. Anything else goes to the Stella CNPJValidator, and the
 * exception it throws on failure becomes false.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.util.ValidateUtils;

import br.com.caelum.stella.validation.CNPJValidator;

import java.util.Arrays;
import java.util.List;

@FormulaOperandFirstArgFilter("CNPJ")
@FormulaOperandToken("M")
public class CNPJFunctionOperand extends Operand {

	public boolean validateCNPJ(String cnpj) {
		boolean isValid = true;
		try {
			// An empty or null value passes, so an unfilled field is not flagged by this check.
			if (TextUtils.isEmpty(cnpj) == true) {
				isValid = true;
			} else {
				if (cnpj.length() == 1) {
					isValid = false;    
				} else {
					if (ValidateUtils.INSTANCE.isOnlyOneDigit(cnpj)) {
						isValid = false;
					} else {
						new CNPJValidator().assertValid(cnpj);
						isValid = true;
					}

				}
			}
		} catch (Exception excep) {
			isValid = false;
		}

		return isValid;
	}

	@Override
	public ExpressionValue calculateValue() {
		try {

			ExpressionValue fieldValue = getActivityFieldManipulator().getFieldValue(
					getReferencedFieldIds().get(0), false);

			String cnpj = fieldValue.toString();

			Boolean result = validateCNPJ(cnpj);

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
