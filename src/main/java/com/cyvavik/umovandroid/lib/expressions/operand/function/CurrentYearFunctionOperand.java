/*
 * Formula operand that yields the full calendar year as unpadded text, from an injected Calendar
 * or the current time. While no calendar is set, getCalendar returns a new Calendar.getInstance()
 * on each call without storing it. setCalendar fixes the moment used by every later evaluation,
 * and the operand references no fields.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.Calendar;
import java.util.List;

@FormulaOperandFirstArgFilter("CURRENT_YEAR")
@FormulaOperandToken("M")
public class CurrentYearFunctionOperand extends Operand {

    private Calendar calendar;

    @Override
    public ExpressionValue calculateValue() {
        return new ExpressionValue(String.valueOf(getCalendar().get(Calendar.YEAR)));
    }

    public Calendar getCalendar() {
        if (calendar == null) {
            return Calendar.getInstance();
        }
        return calendar;
    }

    @Override
    public String getOperandDescription() {
        return getMessage("expr.macro.currentYear", null);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

}
