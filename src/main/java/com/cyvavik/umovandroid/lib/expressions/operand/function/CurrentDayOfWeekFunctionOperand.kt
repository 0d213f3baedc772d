/*
 * Turns one formula argument into a weekday name. The argument is evaluated, and when it is a
 * valid year-month-day value it is converted to a Date. DateFormatter then finds the day of week,
 * and DayOfWeekType describes that day in the default locale. Any other input gives an empty
 * string. Token "M" with filter "WEEKDAY" and argument index 1 link the class into the formula
 * parser.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue
import com.cyvavik.umovandroid.lib.expressions.operand.Operand
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken
import com.cyvavik.umovandroid.lib.util.DateFormatter
import com.cyvavik.umovandroid.type.DayOfWeekType
import java.util.Date
import java.util.Locale

@FormulaOperandToken("M")
@FormulaOperandFirstArgFilter("WEEKDAY")
class CurrentDayOfWeekFunctionOperand : Operand() {

    /**
     * Must be set before calculateValue, because a null here fails at the !! dereference.
     */
    @FormulaOperandArg(1)
    var fieldOperand: Operand? = null

    override fun calculateValue(): ExpressionValue {
        val fieldExpressionValue: ExpressionValue = fieldOperand!!.getValue()
        // The date-shape check runs first, so toDate is only called on values already known to be
        // year-month-day.
        return if (fieldExpressionValue.isValid && fieldExpressionValue.isYearMonthDayValue()) {
            val dateFormatter = DateFormatter()
            val date: Date = fieldExpressionValue.toDate()
            val dayOfWeekType = dateFormatter.getDayOfWeekByDate(date)
            // Using Locale.getDefault() makes the text follow the device language, so the same
            // date can yield different strings on different devices.
            val expressionValueResult = DayOfWeekType.getDayOfWeekDescription(dayOfWeekType, Locale.getDefault())
            ExpressionValue(expressionValueResult)
        } else {
            ExpressionValue("")
        }
    }

    override fun getOperandDescription(): String? {
        return null
    }

    override fun getReferencedFieldIds(): MutableList<Long>? {
        return null
    }

}
