/*
 * Result of an arithmetic evaluation: the validity and message from Result plus an
 * ExpressionValue. The constructor is private, so results come only from the static factories. An
 * invalid result always has a null value, so callers must check isValid before reading getValue.
 * Every valid factory sets an empty message and wraps its input in an ExpressionValue whose first
 * argument is null, and strings, BigDecimals and Dates are first turned into text.
 */
package com.cyvavik.umovandroid.lib.expressions.result;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;

import java.math.BigDecimal;
import java.util.Date;

public class ArithmeticalResult extends Result {

    private ExpressionValue value;

    private ArithmeticalResult(boolean valid, String message) {
        super(valid, message);
    }

    public static ArithmeticalResult createInvalidResult(String message) {
        ArithmeticalResult arithmeticalResult = new ArithmeticalResult(false, message);
        arithmeticalResult.value = null;
        return arithmeticalResult;
    }

    /**
     * Used as the starting point of an evaluation: valid, with an empty-string value.
     */
    public static ArithmeticalResult createValidAndBlankResult() {
        ArithmeticalResult arithmeticalResult = new ArithmeticalResult(true, "");
        arithmeticalResult.value = new ExpressionValue(null, "");
        return arithmeticalResult;
    }

    public static ArithmeticalResult createValidResult(ExpressionValue value) {
        ArithmeticalResult operandResult = new ArithmeticalResult(true, "");
        operandResult.value = value;
        return operandResult;
    }

    public ExpressionValue getValue() {
        return value;
    }

    public static ArithmeticalResult createValidResult(String strValue) {
        ArithmeticalResult operandResult = new ArithmeticalResult(true, "");
        operandResult.value = new ExpressionValue(null, strValue);
        return operandResult;
    }

    public static ArithmeticalResult createValidResult(BigDecimal value) {
        // Uses BigDecimal.toString, which can give scientific notation; for example, new
        // BigDecimal("1E+3") becomes "1E+3".
        return createValidResult(value.toString());
    }

    public static ArithmeticalResult createValidResult(Date dateValue, boolean timeField) {
        ArithmeticalResult operandResult = new ArithmeticalResult(true, "");
        // timeField decides which of the converter's two formatting flags is set, giving time text
        // for time fields and date text otherwise.
        if (timeField) {
            operandResult.value = new ExpressionValue(null, new SectionFieldValuesConverter().convertDateToFormatedText(dateValue, false, true));
        }
        else {
            operandResult.value = new ExpressionValue(null, new SectionFieldValuesConverter().convertDateToFormatedText(dateValue, true, false));
        }
        return operandResult;
    }


}
