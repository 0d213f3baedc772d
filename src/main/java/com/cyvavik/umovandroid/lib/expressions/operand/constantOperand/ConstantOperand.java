/*
 * Formula operand holding a literal string. The inherited attribute parser splits the stored value
 * into an array, and the array's first element becomes the operand's ExpressionValue. The whole
 * array is then handed to doSubstringOnValue so that value can be adjusted in place.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.constantOperand;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.List;

@FormulaOperandToken("")
public class ConstantOperand extends Operand {

	@FormulaOperandArg(0)
	private String value;
	
	/**
	 * Leaves value null until setValue or the string constructor supplies it.
	 */
	public ConstantOperand(){
		
	}
	public ConstantOperand(String value){
		setValue(value);
	}

    public ExpressionValue calculateValue() {

        // The parsed array's first element is the base text; the full array is passed on with it.
        String [] attribute = this.getAttributeIdStartAndEndSubstringIndexes(value);
        ExpressionValue expressionValue =	new ExpressionValue(attribute[0]);
        doSubstringOnValue(expressionValue, attribute);

		return expressionValue;
	}

	public String getOperandDescription() {
		ExpressionValue value = getValue();
		return value.getDescription();
	}

	/**
	 * A literal references no fields, so null is returned rather than an empty list.
	 */
	public List<Long> getReferencedFieldIds() {
        List<Long> fieldIds = null;

        return fieldIds;
	}


	public void setValue(String value){
		this.value = value;
	}

}
