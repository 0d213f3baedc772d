/*
 * Formula operand whose value is the description of the section that the task execution manager
 * reports as current for expressions. Nothing is caught, so a null current section surfaces as an
 * exception, and getReferencedFieldIds returns null rather than an empty list.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.List;

@FormulaOperandFirstArgFilter("CURRENT_SECTION")
@FormulaOperandToken("M")
public class CurrentSectionFunctionOperand extends Operand{

    @Override
    public ExpressionValue calculateValue() {
        return new ExpressionValue(getTaskExecutionManager().getCurrentSectionForExpression().getDescription());
    }

    @Override
    public String getOperandDescription() {
        return getMessage("expr.macro.currentSection", null);
    }

    
    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

    
}
