/*
 * Adds up all values of one section field, identified by a numeric id, using
 * ArithmeticalCalculator, and records a description text for display. calculateValue rejects id 0
 * and looks up the field description. It then folds each value into a running ConstantOperand that
 * starts at "0". getOperandDescription returns the text this calculation leaves in
 * placeholderText.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.ArithmeticalCalculator;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.constantOperand.ConstantOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;

import java.util.Arrays;
import java.util.List;

@FormulaOperandToken("M")
@FormulaOperandFirstArgFilter("SECTION_FIELD_SUM")
public class SectionFieldSumFunctionOperand extends Operand {
    
    /**
     * Zero means no field: calculateValue returns invalid for it, yet getReferencedFieldIds still
     * reports it.
     */
    @FormulaOperandArg(1)
    public long fieldId;

    @Override
    public ExpressionValue calculateValue() {

        String fieldDescription = null;
        String cantGetFieldInfoMessage = getMessage("expr.macro.sumInvalidField", null);
        if (fieldId == 0)
        {
            return(ExpressionValue.createInvalidValue());
        }
        try
        {

            // A failed lookup gives a null description, which leads to the unknown-field
            // placeholder and an invalid value.
            fieldDescription = getActivityFieldManipulator().getFieldDescription(fieldId);
        }
        catch (NumberFormatException ex)
        {
            ex.printStackTrace();
            fieldDescription = null;
        }
        catch (FieldManipulationException ex)
        {
            fieldDescription = null;
        }

        if (fieldDescription == null)
        {
            this.placeholderText = cantGetFieldInfoMessage + " (" + fieldId + ") (" + getMessage("expressions.fieldOperand.unknowFieldLabel", null) +")";
            return(ExpressionValue.createInvalidValue());
        }

        //Obtem todos os valores do field da secao.
        List<ExpressionValue> arrayListValuesFieldSection = getActivityFieldManipulator().getAllValuesFromFieldId(fieldId);
        //Inicializa um operand com zero para se efetuar a soma geral e efetuar o calculo em um for
        Operand fieldSumResultOperand = new ConstantOperand("0");
        //Inicializa a classe para efetuar o calculo no for
        ArithmeticalCalculator arithmeticalCalculator = new ArithmeticalCalculator(getContext());
        ExpressionValue resultCurrentCalc = null;

        //Sempre soma o valor acumulado com o proximo ate terminar o for
        for (int i=0; i < arrayListValuesFieldSection.size(); i++) {
            // Each pass adds the next value's text to the running total, and the result is wrapped
            // again as a ConstantOperand. For values 2 and 3 the steps are 0+2, then 2+3. With no
            // values the loop is skipped and the result stays 0.
            resultCurrentCalc = arithmeticalCalculator.calculate(fieldSumResultOperand, "+",new ConstantOperand(arrayListValuesFieldSection.get(i).toString()), false).getValue();
            //Seta o resultado novamente em fieldSumResultOperand o operand ConstantOperand para jogar o valor na descricao abaixo
            fieldSumResultOperand = new ConstantOperand(resultCurrentCalc.toString());
        }

        this.placeholderText = getMessage("expr.macro.sum", null) + " " + fieldDescription + " (" + fieldSumResultOperand.getValue() + ")";
        // The displayed sum and the returned value come from the same operand.
        return (fieldSumResultOperand.getValue());
    }

    public long getFieldId()
    {
        return(this.fieldId);
    }

    @Override
    public String getOperandDescription() {
        // placeholderText stays null when fieldId is 0, because that path returns before assigning
        // it.
        if(placeholderText == null)
            getValue();
        return placeholderText;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return(Arrays.asList(this.fieldId));
    }

    public void setFieldId(long newFieldId)
    {
        this.fieldId = newFieldId;
    }
}
