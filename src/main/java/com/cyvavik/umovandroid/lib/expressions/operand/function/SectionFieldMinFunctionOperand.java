/*
 * Finds the smallest value among all entries of one section field and records a display text
 * alongside the result. calculateValue validates the id and fetches its description, then reads
 * every value of the field through the activity field manipulator. The first value's type selects
 * numeric or date/time comparison. The public helpers convert the list to strings, doubles or
 * epoch milliseconds for NumberUtils.min. getOperandDescription returns the placeholderText left
 * by that calculation.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.constantOperand.ConstantOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@FormulaOperandToken("M")
@FormulaOperandFirstArgFilter("SECTION_FIELD_MIN")
public class SectionFieldMinFunctionOperand extends Operand {
    
    /**
     * Parsed as an int in calculateValue but as a long in getReferencedFieldIds. An id too large
     * for int is therefore listed as referenced while evaluating as unknown.
     */
    @FormulaOperandArg(1)
    public String fieldIdAsString;

    @Override
    public ExpressionValue calculateValue()
    {
        String fieldId = this.fieldIdAsString;
        String fieldDescription = null;
        String cantGetFieldInfoMessage = getMessage("expr.macro.sumInvalidField", null);
        int id =0;
        // Returns invalid without assigning placeholderText, so the description stays null for an
        // empty id.
        if (fieldId.length() == 0)
        {
            return(ExpressionValue.createInvalidValue());
        }

        //Ids nao numericos ou campos desconhecidos resultam em descricao nula
        try
        {
            // Both a non-numeric id and a FieldManipulationException end with a null description,
            // which the following check turns into an invalid value.
            id = Integer.parseInt(fieldId);
            fieldDescription = getActivityFieldManipulator().getFieldDescription(id);
        }
        catch (NumberFormatException ex)
        {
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
        List<ExpressionValue> arrayListValuesFieldSection = getActivityFieldManipulator().getAllValuesFromFieldId(id);
        // The default "0" is the result when the field has no values, or when its first value is
        // neither numeric nor date/time.
        Operand fieldMinResultOperand = new ConstantOperand("0");

        // Required because NumberUtils.min throws IllegalArgumentException on an empty array.
        if (arrayListValuesFieldSection.isEmpty() == false) {

            //Realiza todos os calculos com base no primeiro indice (tipo de campo)
            if(arrayListValuesFieldSection.get(0).isDecimalValue() == true || arrayListValuesFieldSection.get(0).isIntegerValue() == true)
            {
                double calculatedMin = 0.00;
                // Each value is read back from its text, so all must parse as doubles. Example: 4,
                // 1.5 and 9 give 1.5, stored as "1.5"; a whole minimum such as 2 becomes "2.0".
                double[]values = convertStringArrayToDoubleArray(transformListExpressionValueInStringArrayValues(arrayListValuesFieldSection));
                calculatedMin = NumberUtils.min(values);
                fieldMinResultOperand = new ConstantOperand(String.valueOf(calculatedMin).toString());
            }
            else if((arrayListValuesFieldSection.get(0).isYearMonthDayValue() == true) || (arrayListValuesFieldSection.get(0).isTimeValue() == true))
            {
                Date timeResult = null;
                // Compared as epoch milliseconds, so the earliest moment is chosen.
                long minTimeMillis = NumberUtils.min(convertDateToLongArrayTimeMillis(arrayListValuesFieldSection));
                timeResult = new Date(minTimeMillis);
                SectionFieldValuesConverter converter = new SectionFieldValuesConverter();

                //Realiza a verificação para ter certeza de qual tipo de campo se trata
                String convertedDate;
                // Only the first value's type chooses between the (false, true) flags for time and
                // the (true, false) flags for year-month-day.
                if(arrayListValuesFieldSection.get(0).isTimeValue() == true) {
                    convertedDate = converter.convertDateToFormatedText(timeResult,false, true);
                }
                    else {
                    convertedDate = converter.convertDateToFormatedText(timeResult, true, false);
                    }
                fieldMinResultOperand = new ConstantOperand(convertedDate);
            }
        }
        //Descricao do operando para ser exibida na tela, enquanto o valor fica no fieldMinResultOperand
        this.placeholderText = getMessage("expr.macro.min", null) + " " + fieldDescription + " (" + fieldMinResultOperand.getValue() + ")";
        // The description and the return share this operand, so the shown minimum equals the
        // returned one.
        return (fieldMinResultOperand.getValue());
    }

    //Converte array de strings para double.
    public double[] convertStringArrayToDoubleArray(String[] stringArray)
    {
        // Keeps length and order. A string that is not a valid double raises
        // NumberFormatException, which is not caught here or in calculateValue.
        int i=0;
        double[] doubleArray = new double[stringArray.length];

        for(i=0;i<stringArray.length;i++)
        {
            doubleArray[i] = Double.parseDouble(stringArray[i]);
        }
        return(doubleArray);
    }

    //Converte lista de datas em milisegundos
    public long[] convertDateToLongArrayTimeMillis(List<ExpressionValue> ListDate)
    {
        // Every element must give a Date through toDate(); positions match the list.
        int i=0;
        long[] longArray= new long[ListDate.size()];
        for(i=0;i< ListDate.size();i++)
        {
            Date date = ListDate.get(i).toDate();
            longArray[i] = date.getTime();
        }
        return(longArray);
    }

    //Transforma uma lista de expressionvalue em um array de strings
    public String[] transformListExpressionValueInStringArrayValues(List<ExpressionValue> ListTransform)
    {
        // Uses each value's toString() text at the same index.
        String[]stringArray= new String[ListTransform.size()];
        int i=0;
        for(i=0; i< ListTransform.size();i++)
        {
            stringArray[i] = ListTransform.get(i).toString();
        }
        return(stringArray);
    }

    @Override
    public String getOperandDescription() {
        // Triggers getValue() only while placeholderText is null, since calculateValue is the only
        // place that sets it.
        if(placeholderText == null)
            getValue();
        return placeholderText;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        Long id = null;
        try
        {
            // If parsing fails, id stays null and the list holds a single null.
            id = new Long(Long.parseLong(fieldIdAsString));
        }
        catch(NumberFormatException ex)
        {

        }

        return(Arrays.asList(id));
    }

    public void setFieldIdAsString(String fieldIdAsString) {
        this.fieldIdAsString = fieldIdAsString;
    }
}
