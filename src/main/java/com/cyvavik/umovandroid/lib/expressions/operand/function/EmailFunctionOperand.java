/*
 * Checks whether the value of the field that owns the expression is a valid email address and
 * returns the check as a boolean expression value. Both the evaluation and the description take
 * the field id from getReferencedFieldIds, so they depend on the owner expression being a field.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.util.ValidateUtils;

import java.util.Arrays;
import java.util.List;

@FormulaOperandFirstArgFilter("EMAIL")
@FormulaOperandToken("M")
public class EmailFunctionOperand extends Operand {
	
	@Override
	public ExpressionValue calculateValue(){
		
		// Just getting the value of the field
		try {
			ExpressionValue email = getActivityFieldManipulator().getFieldValue(getReferencedFieldIds().get(0), false);
			// The field value is turned into text before validation, so a non-text value is judged
			// by its string form.
			return convertBoolToExpressionValue(ValidateUtils.instance.checkIfEmailValid(email.toString()));
		} catch (FieldManipulationException e) {
			// A failure to read the field yields an invalid value rather than a false result.
			return ExpressionValue.createInvalidValue();
		}
	}
	
	@Override
	public List<Long> getReferencedFieldIds() {

		// Object type 3 is a field
		Long fieldId = getOwnerExpression().getObjectType() == 3 ? Long.valueOf(getOwnerExpression().getObjectId()) : null;
		
		// Always a one-element list; when the owner is not a field, that element is null, and
		// get(0) in the other methods passes null on.
		return Arrays.asList(new Long[]{fieldId});

	}
	
	@Override
	public String getOperandDescription() {
		
		// Getting the description of the referenced field
		try {
			return getActivityFieldManipulator().getFieldDescription(getReferencedFieldIds().get(0));
		} catch (Exception e) {
			return "";
		}
		
	}


}
