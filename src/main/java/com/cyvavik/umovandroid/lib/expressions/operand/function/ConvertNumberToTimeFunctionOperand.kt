/*
 * Turns one formula argument into a formatted time value. The argument is evaluated first. When
 * the result is a valid integer, it goes to NumberFormatter's minutes-to-hours conversion; any
 * other result gives an empty string. The annotations register the class under token "M" with
 * first-argument filter "CONVERT_NUMBER_IN_HOUR" and fill fieldOperand from argument index 1.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue
import com.cyvavik.umovandroid.lib.expressions.operand.Operand
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken
import com.cyvavik.umovandroid.lib.util.NumberFormatter

@FormulaOperandToken("M")
@FormulaOperandFirstArgFilter("CONVERT_NUMBER_IN_HOUR")
class ConvertNumberToTimeFunctionOperand : Operand() {

    /**
     * Argument slot 1. It must be set before calculateValue runs, because the !! there throws on
     * null.
     */
    @FormulaOperandArg(1)
    var fieldOperand: Operand? = null

    override fun calculateValue(): ExpressionValue {
        val fieldExpressionValue: ExpressionValue = fieldOperand!!.getValue()
        return if (verifyIfIsValidAndNumber(fieldExpressionValue)) {
            // The integer is widened to Long before conversion, so a value like 90 is passed as
            // 90L with the flag set to true.
            val expressionValueResult = NumberFormatter().convertMinutesToHourAndMinutes(fieldExpressionValue.toInteger().toLong(), true)

            ExpressionValue(expressionValueResult)
        } else {
            // Invalid or non-integer input returns an empty value rather than an error.
            ExpressionValue("")
        }
    }

    fun verifyIfIsValidAndNumber(fieldExpressionValue: ExpressionValue): Boolean =
        fieldExpressionValue.isValid && fieldExpressionValue.isIntegerValue()


    override fun getOperandDescription(): String? {
        return null
    }

    override fun getReferencedFieldIds(): MutableList<Long>? {
        return null
    }

}
