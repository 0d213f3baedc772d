/*
 * Evaluates to an empty string, and reports no referenced fields and an empty description.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.List;

@FormulaOperandFirstArgFilter("EMPTY")
@FormulaOperandToken("M")
public class EmptyFunctionOperand extends Operand {
	
	@Override
	public ExpressionValue calculateValue() {
		
		return new ExpressionValue("");

	}
	
	@Override
	public List<Long> getReferencedFieldIds() {

		// Null rather than an empty list means no field ids are referenced, as in the other
		// function operands here.
		return null;

	}
	
	@Override
	public String getOperandDescription() {		
		return "";
	}


}
