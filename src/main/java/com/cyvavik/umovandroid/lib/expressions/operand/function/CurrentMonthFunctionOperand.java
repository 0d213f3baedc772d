/*
 * Formula operand that yields the month number, taken from an injected Calendar or from the
 * current time when none is set. The number passes through the inherited
 * addZeroAtLeftWhenDayOrMonthWereLessThanTen helper, and the local variable named dayOfMonth holds
 * this month text.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.Calendar;
import java.util.List;

@FormulaOperandFirstArgFilter("CURRENT_MONTH")
@FormulaOperandToken("M")
public class CurrentMonthFunctionOperand extends Operand{

    private Calendar calendar;

    @Override
    public ExpressionValue calculateValue() {

        // Calendar.MONTH counts from 0 for January, so adding 1 gives 1 to 12; March reads as 2
        // and becomes 3.
        String dayOfMonth = addZeroAtLeftWhenDayOrMonthWereLessThanTen(getCalendar().get(Calendar.MONTH) + 1);
        return new ExpressionValue(dayOfMonth);

    }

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
