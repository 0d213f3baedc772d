/*
 * Formula operand that evaluates to the fixed text in CURRENT_GEOPOSITION_EXPRESSION_VALUE rather
 * than to coordinates; the constant is public, so code outside this class can compare against it.
 * The description comes from a message key, and the referenced-field list is null.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.List;

@FormulaOperandFirstArgFilter("CURRENT_GEOPOSITION")
@FormulaOperandToken("M")
public class CurrentGeopositionOperand extends Operand {

	public static final String CURRENT_GEOPOSITION_EXPRESSION_VALUE = "CURRENT_GEOPOSITION"; 
	
	@Override
	public ExpressionValue calculateValue() {
		return new ExpressionValue(CURRENT_GEOPOSITION_EXPRESSION_VALUE);
	}

	@Override
	public String getOperandDescription() {
		return getMessage("expr.macro.currentGeoposition", null);
	}

	@Override
	public List<Long> getReferencedFieldIds() {
		return null;
	}

}
