/*
 * Formula operand that yields the current date as formatted text, read from the device clock at
 * evaluation time. It references no fields and takes its description from a message key.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;

import java.util.Calendar;
import java.util.List;

@FormulaOperandFirstArgFilter("CURRENT_DATE")
@FormulaOperandToken("M")
public class CurrentDateFunctionOperand extends Operand{

    @Override
    public ExpressionValue calculateValue() {
        SectionFieldValuesConverter sectionFieldValuesConverter = new SectionFieldValuesConverter();
        
        // A fresh converter and a fresh Calendar are used for each evaluation. The flags true,
        // false here differ from the false, true that the current-time operand passes to the same
        // converter method.
        return new ExpressionValue(sectionFieldValuesConverter.convertDateToFormatedText(Calendar.getInstance().getTime(), true, false));
    }

    @Override
    public String getOperandDescription() {
        return getMessage("expr.macro.currentDate", null);
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }
}
