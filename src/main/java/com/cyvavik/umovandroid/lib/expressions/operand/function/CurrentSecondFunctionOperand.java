/*
 * Formula operand that yields the second of the minute, 0 to 59, as unpadded text, from an
 * injected Calendar or the current time. getCalendar creates a new Calendar on every call while
 * none is set, so each evaluation reads the clock again.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.Calendar;
import java.util.List;

@FormulaOperandFirstArgFilter("CURRENT_SECOND")
@FormulaOperandToken("M")
public class CurrentSecondFunctionOperand extends Operand{

    private Calendar calendar;

    @Override
    public ExpressionValue calculateValue() {
        // This local variable shadows the calendar field and holds the result of getCalendar(),
        // which is the field itself only when setCalendar stored a non-null value.
        Calendar calendar = getCalendar();
        return new ExpressionValue(String.valueOf(calendar.get(Calendar.SECOND)));
    }

    public Calendar getCalendar() {
        if (calendar == null) {
            return Calendar.getInstance();
        }
        return calendar;
    }

    
    @Override
    public String getOperandDescription() {
        
        return getMessage("expr.macro.currentSecond", null);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }
    
    
}
