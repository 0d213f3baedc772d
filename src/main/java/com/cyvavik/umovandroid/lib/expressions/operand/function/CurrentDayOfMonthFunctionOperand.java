/*
 * Formula operand that yields the day of the month, from 1 to 31. The day comes from an injected
 * Calendar when one was set and from the current time otherwise. The number goes through the
 * inherited addZeroAtLeftWhenDayOrMonthWereLessThanTen helper before it is wrapped.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.Calendar;
import java.util.List;

@FormulaOperandFirstArgFilter("CURRENT_DAY_OF_MONTH")
@FormulaOperandToken("M")
public class CurrentDayOfMonthFunctionOperand extends Operand {

    private Calendar calendar;

    @Override
    public ExpressionValue calculateValue() {

        String dayOfMonth = addZeroAtLeftWhenDayOrMonthWereLessThanTen(getCalendar().get(
                Calendar.DAY_OF_MONTH));
        return new ExpressionValue(dayOfMonth);

    }

    /**
     * Without a set calendar, a new Calendar.getInstance() is returned on each call and never
     * stored, so each evaluation reads the clock anew; setCalendar pins a fixed moment instead.
     */
    public Calendar getCalendar() {
        if (calendar == null) {
            return Calendar.getInstance();
        }
        return calendar;
    }

    @Override
    public String getOperandDescription() {
        return getMessage("expr.macro.currentDayOfMonth", null);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

}
