/*
 * Finds the largest value among all entries of one section field and builds a description text for
 * display. calculateValue parses the field id, looks up the field's description, and fetches every
 * value of that field from the activity field manipulator. It then chooses numeric or date/time
 * handling from the first value only, and uses the three public helpers to turn the list into
 * strings, doubles or epoch milliseconds for NumberUtils.max. The placeholderText it sets is what
 * getOperandDescription returns, so that method depends on a calculation having run.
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
@FormulaOperandFirstArgFilter("SECTION_FIELD_MAX")
public class SectionFieldMaxFunctionOperand extends Operand {

    /**
     * Holds the field id as text. calculateValue parses it with Integer.parseInt, while
     * getReferencedFieldIds uses Long.parseLong. So an id above the int range is still reported as
     * referenced but evaluates as an unknown field.
     */
    @FormulaOperandArg(1)
    private String fieldIdAsString;

    @Override
    public ExpressionValue calculateValue()
    {
        String fieldId = fieldIdAsString;
        String fieldDescription = null;
        String cantGetFieldInfoMessage = getMessage("expr.macro.sumInvalidField", null);
        int id =0;
        // An empty id returns an invalid value before placeholderText is set, so
        // getOperandDescription will then return null.
        if (fieldId.length() == 0)
        {
            return(ExpressionValue.createInvalidValue());
        }

        //Ids nao numericos ou campos desconhecidos resultam em descricao nula
        try
        {
            // A non-numeric id or a failed lookup leaves the description null. The check below
            // turns that into an invalid value with an unknown-field placeholder.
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
        // Starts at "0", so an empty field, or a first value that is neither numeric nor
        // date/time, gives 0 as the result.
        Operand fieldMaxResultOperand = new ConstantOperand("0");

        // This check also matters because NumberUtils.max throws IllegalArgumentException for an
        // empty array.
        if (arrayListValuesFieldSection.isEmpty() == false) {

            //Realiza todos os calculos com base no primeiro indice (tipo de campo)
             if(arrayListValuesFieldSection.get(0).isDecimalValue() == true || arrayListValuesFieldSection.get(0).isIntegerValue() == true)
             {
                 double calculatedMum =0.00;
                 // Numbers pass through their string form, so every value must parse with
                 // Double.parseDouble. Example: values 3, 7 and 5 give 7.0, stored as the text
                 // "7.0".
                 double[]valuesToMax = convertStringArrayToDoubleArray(transformListExpressionValueInStringArrayValues(arrayListValuesFieldSection));
                 calculatedMum = NumberUtils.max(valuesToMax);
                 fieldMaxResultOperand = new ConstantOperand(String.valueOf(calculatedMum).toString());
             }
             else if((arrayListValuesFieldSection.get(0).isYearMonthDayValue() == true) || (arrayListValuesFieldSection.get(0).isTimeValue() == true))
             {
                 Date timeResult = null;
                 // Dates and times are compared as epoch milliseconds from toDate(), so the latest
                 // moment wins.
                 long maxTimeMillis = NumberUtils.max(convertDateToLongArrayTimeMillis(arrayListValuesFieldSection));
                 timeResult = new Date(maxTimeMillis);
                 SectionFieldValuesConverter converter = new SectionFieldValuesConverter();

                //Realiza a verificação para ter certeza de qual tipo de campo se trata
                String convertedDate;
                // The first value decides the format: time fields pass the flags (false, true),
                // and year-month-day fields pass (true, false).
                if(arrayListValuesFieldSection.get(0).isTimeValue() == true) {
                    convertedDate = converter.convertDateToFormatedText(timeResult, false, true);
                }
                    else {
                    convertedDate = converter.convertDateToFormatedText(timeResult, true, false);
                    }
                 fieldMaxResultOperand = new ConstantOperand(convertedDate);
             }

         }

        //Descricao do operando para ser exibida na tela, enquanto o valor fica no fieldMaxResultOperand
        this.placeholderText = getMessage("expr.macro.max", null) + " " + fieldDescription + " (" + fieldMaxResultOperand.getValue() + ")";
        // The description above and this return read the same constant operand, so the text in
        // parentheses always matches the result.
        return (fieldMaxResultOperand.getValue());
    }

    //Converte array de strings para double.
    public double[] convertStringArrayToDoubleArray(String[] stringArray)
   {
      // The output keeps the input's length and order. A string that is not a valid double makes
      // Double.parseDouble throw NumberFormatException, which nothing in this class catches.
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
        // Each element must yield a Date through toDate() so getTime() can be read. The array
        // keeps list order.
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
        // Relies on ExpressionValue.toString() giving the value's text, with indexes matching the
        // list.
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
        // placeholderText is assigned only inside calculateValue, so getValue() is called while it
        // is still null, before returning it.
        if(placeholderText == null)
            getValue();
        return placeholderText;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        
        // If Long.parseLong rejects the id, it stays null and the returned single-element list
        // holds null.
        Long id = null;
        try
        {
            id = Long.parseLong(fieldIdAsString);
        }
        catch(NumberFormatException ex)
        {

        }
        return(Arrays.asList(id));
    }

    /**
     * Any text is accepted here; it is checked only when calculateValue or getReferencedFieldIds
     * parses it.
     */
    public void setFieldIdAsString(String fieldIdAsString) {
        this.fieldIdAsString = fieldIdAsString;
    }
}
