/*
 * Formula operand that returns, as text, how many list elements are selected in the field named by
 * its fieldId argument, using the count from
 * ActivityFieldManipulator.getCountSelectedListElements. It reports that one field id as its only
 * reference.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.expressions.ActivityFieldManipulator;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.Arrays;
import java.util.List;

@FormulaOperandFirstArgFilter("COUNT_SELECTED_LIST_ELEMENTS")
@FormulaOperandToken("M")
public class CountSelectedListElementsFunctionOperand extends Operand {

    @FormulaOperandArg(1)
    public long fieldId;
    
    @Override
    public ExpressionValue calculateValue() {
        ActivityFieldManipulator fieldManipulator = getActivityFieldManipulator();
        return new ExpressionValue(String.valueOf(fieldManipulator.getCountSelectedListElements(fieldId)));
    }

    public long getFieldId() {
        return fieldId;
    }

    @Override
    public String getOperandDescription() {
        // placeholderText is never assigned in this class. When it is still null, getValue() is
        // called before returning it, so the result is whatever evaluation leaves there, possibly
        // null.
        if (placeholderText == null) {
            getValue();
        }
        return placeholderText;
    }
    
    @Override
    public List<Long> getReferencedFieldIds() {
        return Arrays.asList(fieldId);
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }
}
