/*
 * Formula operand that evaluates to the description of the field that owns the expression. It
 * treats the owner expression's object id as a field id for
 * ActivityFieldManipulator.getFieldDescription. It references no fields, and its description comes
 * from a message key.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.expressions.ActivityFieldManipulator;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

@FormulaOperandFirstArgFilter("CURRENT_FIELD")
@FormulaOperandToken("M")
public class CurrentSectionFieldFunctionOperand extends Operand{

    @Override
    public ExpressionValue calculateValue() {
        ActivityFieldManipulator fieldManipulator = getActivityFieldManipulator();
        try {
            String fieldDescription = fieldManipulator.getFieldDescription(getOwnerExpression().getObjectId());
            return new ExpressionValue(fieldDescription);
        } catch (FieldManipulationException ex) {
            Logger.getLogger(CurrentSectionFieldFunctionOperand.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return ExpressionValue.createInvalidValue();
    }

    @Override
    public String getOperandDescription() {
        return getMessage("expr.macro.currentSectionField", null);
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }
}
