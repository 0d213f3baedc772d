/*
 * Reads a form field's value for a formula by the id held in the operand's first formula argument.
 * calculateValue parses the id, stores the field's description in placeholderText and applies a
 * substring step to the fetched value. getOperandDescription later combines that stored
 * description with the value's own description.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.field;

import com.cyvavik.umovandroid.expressions.ActivityFieldManipulator;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.Arrays;
import java.util.List;

@FormulaOperandToken("F")
public class FieldOperand extends Operand {

	@FormulaOperandArg(0)
	private String fieldId;

	public FieldOperand() {

		super();
	}

	/**
	 * Drops everything from the first "[" onward, so "42[0,3]" becomes "42"; a null id stays null.
	 */
	private String getFieldIdWithoutSubstringValue() {
		String fieldId = getFieldId();
		if (fieldId != null) {
			int start = fieldId.indexOf("[");
			if (start != -1)
				fieldId = fieldId.substring(0, start);
		}
		return fieldId;
	}

	@Override
	public ExpressionValue calculateValue() {

		ExpressionValue result = null;
		String[] attributeIdStartAndEndSubstringIndexes = getAttributeIdStartAndEndSubstringIndexes(getFieldId());

		// Any failure here, including a non-numeric id or a failed lookup, yields an empty string
		// value instead of propagating.
		try {
			long fieldId = Long.parseLong(attributeIdStartAndEndSubstringIndexes[0]);
			placeholderText = getActivityFieldManipulator().getFieldDescription(fieldId);

			result = getActivityFieldManipulator().getFieldValue(fieldId, false);

			doSubstringOnValue(result, attributeIdStartAndEndSubstringIndexes);

		} catch (Exception e) {

			result = new ExpressionValue("");
		}
		return result;
	}

	@Override
	public ActivityFieldManipulator getActivityFieldManipulator() {
		return super.getActivityFieldManipulator();
	}

	public String getFieldId() {

		return fieldId;
	}

	@Override
	public String getOperandDescription() {

		String result;
		ExpressionValue valueOfOperand = getValue();

		String description = valueOfOperand.getDescription();
		// With description "kg" and placeholderText "Weight" the result is "Weight (kg)"; an empty
		// or null description leaves placeholderText alone.
		if (description != null && description.length() > 0)
			result = placeholderText + " (" + description + ")";
		else
			result = placeholderText;

		return result;
	}

	@Override
	public List<Long> getReferencedFieldIds() {

		// A non-numeric id returns null rather than an empty list.
		try {
			long fieldId = Long.parseLong(getFieldIdWithoutSubstringValue());
			return Arrays.asList(fieldId);
		} catch (NumberFormatException e) {
		}

		return null;
	}

	public void setFieldId(String fieldId) {

		this.fieldId = fieldId;
	}
}
