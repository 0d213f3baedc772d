/*
 * Yields the alternative id of the activity task that the task execution manager reports as
 * current for expressions, or an empty string when there is none. The operand has an empty
 * description and references no form fields, returning null for the field list.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.model.ActivityTask;

import java.util.List;

@FormulaOperandFirstArgFilter("CURRENT_ACTIVITY_ALTERNATIVEID")
@FormulaOperandToken("M")
public class AlternativeIdFromCurrentActivityTaskOperand extends Operand {

	public AlternativeIdFromCurrentActivityTaskOperand() {
		super();
	}

	@Override
	public ExpressionValue calculateValue() {
		ExpressionValue result;

		ActivityTask currentActivityTaskForExpression = getTaskExecutionManager().getCurrentActivityTaskForExpression();

		// No current task yields an empty string, not an invalid value.
		if (currentActivityTaskForExpression == null)
			result = new ExpressionValue("");
		else
			result = new ExpressionValue(currentActivityTaskForExpression.getAlternativeId());
		return result;
	}

	@Override
	public String getOperandDescription() {
		return "";
	}

	@Override
	public List<Long> getReferencedFieldIds() {
		return null;
	}

}
