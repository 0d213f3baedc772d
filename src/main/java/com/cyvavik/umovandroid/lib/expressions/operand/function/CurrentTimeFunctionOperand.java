/*
 * Formula operand that yields the current time as text, with the format chosen from the field that
 * owns the expression. getReferencedFieldIds exposes the owner's object id as a field id, and
 * isDurationField uses it to look up that field's input method. calculateValue then picks
 * DateFormatter's duration format or the section-field converter's time format.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@FormulaOperandFirstArgFilter("CURRENT_TIME")
@FormulaOperandToken("M")
public class CurrentTimeFunctionOperand extends Operand{

    // input method 2 marks a duration field
    private boolean isDurationField(){
        // The checks short-circuit in order. No owner gives an empty list and false, and an owner
        // whose object type is not 3 gives a single null entry and false. Only a real id reaches
        // the component lookup.
        if(!getReferencedFieldIds().isEmpty()
                && getReferencedFieldIds().get(0) != null 
                && getActivityFieldManipulator().getComponent(getReferencedFieldIds().get(0)).getField().getInputMethod() == 2){
            return true;
        }
        return false;
    }
    
    
    @Override
    public ExpressionValue calculateValue() {
        SectionFieldValuesConverter sectionFieldValuesConverter = new SectionFieldValuesConverter();
        
        if(isDurationField()){
            DateFormatter formatter = new DateFormatter();
            return new ExpressionValue(formatter.convertDateToStringForDurationField(Calendar.getInstance().getTime()));
        }else{
            return new ExpressionValue(sectionFieldValuesConverter.convertDateToFormatedText(Calendar.getInstance().getTime(), false, true));
        }
    }

    @Override
    public String getOperandDescription() {
        return getMessage("expr.macro.currentTime", null);
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        // Returning an empty list lets isDurationField stop before reading element 0. For an owner
        // of type 3 with object id 15, the list is [15].
        if(getOwnerExpression() == null){
            return new ArrayList<Long>();
        }
        // the owner's object id is a field id only for object type 3
        return Arrays.asList(getOwnerExpression().getObjectType() == 3 ? Long.valueOf(getOwnerExpression().getObjectId()) : null);
    }
}
