/*
 * Formula operand that yields the hour of the day on a 24-hour clock, from an injected Calendar or
 * the current time. getCalendar supplies a new Calendar on every call until setCalendar fixes one,
 * so evaluations track the clock unless a fixed moment is set.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.Calendar;
import java.util.List;

@FormulaOperandFirstArgFilter("CURRENT_HOUR_OF_DAY")
@FormulaOperandToken("M")
public class CurrentHourOfDayFunctionOperand extends Operand {

    private Calendar calendar;

    @Override
    public ExpressionValue calculateValue() {
        // HOUR_OF_DAY runs from 0 to 23, and String.valueOf adds no padding, so 9 p.m. gives "21"
        // and 9 a.m. gives "9".
        return new ExpressionValue(String.valueOf(getCalendar().get(Calendar.HOUR_OF_DAY)));
    }

    public Calendar getCalendar() {
        if (calendar == null) {
            return Calendar.getInstance();
        }
        return calendar;
    }

    @Override
    public String getOperandDescription() {
        return getMessage("expr.macro.currentHour", null);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

}
