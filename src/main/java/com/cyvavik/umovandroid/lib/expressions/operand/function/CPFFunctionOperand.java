/*
 * Checks the CPF held in the form field that owns the expression and turns the outcome into a
 * boolean expression value. validateCPF accepts an empty value and rejects single-character input
 * or input that ValidateUtils flags. Anything else goes to the Stella CPFValidator, and the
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

import br.com.caelum.stella.validation.CPFValidator;

import java.util.Arrays;
import java.util.List;

@FormulaOperandFirstArgFilter("CPF")
@FormulaOperandToken("M")
public class CPFFunctionOperand extends Operand {

	public boolean validateCPF(String cpf) {
		boolean isValid = true;
		try {
			// An empty or null value passes, so an unfilled field is not flagged by this check.
			if (TextUtils.isEmpty(cpf) == true) {
				isValid = true;
			} else {
				if (cpf.length() == 1) {
					isValid = false;
				} else {
					if (ValidateUtils.INSTANCE.isOnlyOneDigit(cpf)) {
						isValid = false;
					} else {
						new CPFValidator().assertValid(cpf);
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

			String cpf = fieldValue.toString();

			Boolean result = validateCPF(cpf);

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

		// The id is boxed explicitly here; an object type other than 3 gives a one-element list
		// holding null.
		return Arrays.asList(getOwnerExpression().getObjectType() == 3 ? new Long(
				getOwnerExpression().getObjectId()) : null);
	}

}
