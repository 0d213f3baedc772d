/*
 * Formula operand whose value is the description of the activity task that the task execution
 * manager reports as current for expressions. A null current activity task is not caught, so the
 * resulting exception reaches the caller. getReferencedFieldIds returns null rather than an empty
 * list.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.List;

@FormulaOperandFirstArgFilter("CURRENT_ACTIVITY")
@FormulaOperandToken("M")
public class CurrentActivityTaskFunctionOperand extends Operand{

    @Override
    public ExpressionValue calculateValue() {
        return new ExpressionValue(getTaskExecutionManager().getCurrentActivityTaskForExpression().getDescription());
    }

    @Override
    public String getOperandDescription() {
        return getMessage("expr.macro.currentActivityTask", null);
    }

    
    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

    
}
