/*
 * Formula operand that yields the minute of the hour, 0 to 59, from an injected Calendar or, when
 * none is set, from a new Calendar.getInstance() on each call. The value is plain String.valueOf
 * text, so minute 5 gives "5". It does not pass through
 * addZeroAtLeftWhenDayOrMonthWereLessThanTen, unlike the day and month operands.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.Calendar;
import java.util.List;

@FormulaOperandFirstArgFilter("CURRENT_MINUTE")
@FormulaOperandToken("M")
public class CurrentMinuteFunctionOperand extends Operand {

    private Calendar calendar;

    @Override
    public ExpressionValue calculateValue() {
        return new ExpressionValue(String.valueOf(getCalendar().get(Calendar.MINUTE)));
    }

    public Calendar getCalendar() {
        if (calendar == null) {
            return Calendar.getInstance();
        }
        return calendar;
    }

    @Override
    public String getOperandDescription() {
        return getMessage("expr.macro.currentMinute", null);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

}
