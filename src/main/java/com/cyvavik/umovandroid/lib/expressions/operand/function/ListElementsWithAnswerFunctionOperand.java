package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.expressions.ActivityFieldManipulator;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;

import java.util.Arrays;
import java.util.List;

/**
 * Formula macro that yields the answer of a list field as its formatted list of elements with
 * answer, instead of the selected ids.
 */
@FormulaOperandFirstArgFilter("LIST_ELEMENTS_WITH_ANSWER")
@FormulaOperandToken("M")
public class ListElementsWithAnswerFunctionOperand extends Operand {

    @FormulaOperandArg(1)
    private long fieldId;

    @Override
    public ExpressionValue calculateValue() {
        ActivityFieldManipulator fieldManipulator = getActivityFieldManipulator();
        // The manipulator may be shared by the controller, so the formatted mode is switched off
        // again whatever happens.
        fieldManipulator.setMustReturnFormattedListElementsWithAnswerAsValue(true);
        try {
            // The description is read before the value. A field that cannot be read still gets a
            // description from the catch below.
            placeholderText = fieldManipulator.getFieldDescription(fieldId);
            return fieldManipulator.getFieldValue(fieldId, false);
        } catch (FieldManipulationException e) {
            // Fallback description: the field id in parentheses, then the unknown-field label.
            placeholderText = "(" + fieldId + ") (" + getMessage("expressions.fieldOperand.unknowFieldLabel", null) + ")";
            return ExpressionValue.createInvalidValue();
        } finally {
            fieldManipulator.setMustReturnFormattedListElementsWithAnswerAsValue(false);
        }
    }

    public long getFieldId() {
        return fieldId;
    }

    @Override
    public String getOperandDescription() {
        if (placeholderText == null) {
            // The description is produced by calculating the value. getValue is called only when
            // no calculation has filled it yet.
            getValue();
        }
        return placeholderText;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        // The single field this macro reads. It is reported so that changes to the field reach
        // expressions using the macro.
        return Arrays.asList(fieldId);
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }
}
