/*
 * Formula operand that joins every value of the field named by its fieldId argument into one text,
 * with its separator argument between values. calculateValue first asks the
 * ActivityFieldManipulator for the field's description. Without one, it stores an unknown-field
 * placeholder and returns the invalid value; otherwise it concatenates the values and stores the
 * function name plus the description as placeholderText. getOperandDescription returns that stored
 * text and evaluates first if it is still unset.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.expressions.ActivityFieldManipulator;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;

import java.util.Arrays;
import java.util.List;

@FormulaOperandFirstArgFilter("CONCAT_FIELD")
@FormulaOperandToken("M")
public class ConcatenateSectionFieldFunctionOperand extends Operand {

    @FormulaOperandArg(1)
    private long fieldId;
    
    @FormulaOperandArg(2)
    private String separator;

    /**
     * Reads the localized function name from the application resources; any failure, such as a
     * null application instance, yields an empty name instead of an exception.
     */
    private String getFunctionNameFromResources() {
        try {
            return UMovApplication.getInstance().getString(R.string.formula_concatenate_function);
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public ExpressionValue calculateValue() {
        ActivityFieldManipulator fieldManipulator = getActivityFieldManipulator();
        String fieldDescription = null;
        try {
            fieldDescription = fieldManipulator.getFieldDescription(fieldId);
        } catch (FieldManipulationException ignore) {
        }

        // Reached both when getFieldDescription throws and when it returns null. For fieldId 42,
        // the placeholder is the function name, then "(42)", then the unknown-field label in
        // parentheses.
        if (fieldDescription == null) {
            placeholderText = getFunctionNameFromResources() + " (" + fieldId + ") ("
                    + getMessage("expressions.fieldOperand.unknowFieldLabel", null) + ")";
            return ExpressionValue.createInvalidValue();
        }

        List<ExpressionValue> fieldValues = fieldManipulator.getAllValuesFromFieldId(fieldId);
        StringBuilder stringBuilder = new StringBuilder();
        // The separator follows every value except the last one, compared by reference. Values A,
        // B, C with separator ";" give "A;B;C", and an empty list gives empty text.
        for (ExpressionValue expVal : fieldValues) {
            stringBuilder.append(expVal.toString());
            if (expVal != fieldValues.get(fieldValues.size() - 1)) {
                stringBuilder.append(separator);
            }
        }
        placeholderText = getFunctionNameFromResources() + " " + fieldDescription;
        return new ExpressionValue(stringBuilder.toString());
    }

    public long getFieldId() {
        return fieldId;
    }

    @Override
    public String getOperandDescription() {
        if (placeholderText == null) {
            getValue();
        }
        return placeholderText;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return Arrays.asList(fieldId);
    }

    public String getSeparator() {
        return separator;
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }
}
