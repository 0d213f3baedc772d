/*
 * Computes the remainder of the first operand divided by the second using BigDecimal. An operand
 * that does not convert to a decimal counts as zero, and a zero divisor yields an empty string
 * instead of an error.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

@FormulaOperandFirstArgFilter("MOD")
@FormulaOperandToken("M")
public class ModuleFunctionOperand extends Operand {

	@FormulaOperandArg(1)
	private Operand operandOne;
	@FormulaOperandArg(2)
	private Operand operandTwo;

	@Override
	public ExpressionValue calculateValue() {

		BigDecimal valueOne;
		BigDecimal valueTwo;

		// Each operand is evaluated twice, once for the null test and once for the value.
		if (operandOne.getValue().toDecimal() != null) {
			valueOne = operandOne.getValue().toDecimal();
		}
		else {
			valueOne = new BigDecimal("0");
		}

		if (operandTwo.getValue().toDecimal() != null) {
			valueTwo = operandTwo.getValue().toDecimal();
		}
		else {
			valueTwo = new BigDecimal("0");
		}

		BigDecimal result = null;
		// Division by zero
		if (valueTwo.signum() == 0) {
			result = null;
		}
		else {
			try {
				// The remainder takes the sign of the dividend: 7.5 by 2 gives 1.5 and -7 by 3
				// gives -1.
				result = valueOne.remainder(valueTwo, MathContext.UNLIMITED);
			} catch (Exception e) {
				// When the exact computation throws, the remainder is retried with 34-digit
				// precision.
				result = valueOne.remainder(valueTwo, MathContext.DECIMAL128);
			}
		}

		// BigDecimal's string form is used, which may be in exponent notation for some scales.
		return new ExpressionValue(result != null ? String.valueOf(result) : "");

	}

	@Override
	public String getOperandDescription() {
		return getMessage("expr.macro.module", null);
	}

	public Operand getOperandOne() {
		return operandOne;
	}

	public Operand getOperandTwo() {
		return operandTwo;
	}

	public void setOperandOne(Operand operandOne) {
		this.operandOne = operandOne;
	}

	public void setOperandTwo(Operand operandTwo) {
		this.operandTwo = operandTwo;
	}

	@Override
	public List<Long> getReferencedFieldIds() {
		// No fields
		return null;
	}


}
