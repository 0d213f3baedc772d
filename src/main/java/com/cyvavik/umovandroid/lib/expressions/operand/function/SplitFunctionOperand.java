/*
 * Turns the text of another operand into a list value by splitting it on a separator, with one
 * SimpleModel per piece. The operand is evaluated only when calculateValue runs. Any exception
 * during evaluation or splitting yields an empty-text value instead.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;

import java.util.List;
import java.util.Vector;

@FormulaOperandToken("M")
@FormulaOperandFirstArgFilter("SPLIT")
public class SplitFunctionOperand extends Operand {
	@FormulaOperandArg(1)
	private Operand dataToSplit;
	@FormulaOperandArg(2)
	private String separator;

	@Override
	public ExpressionValue calculateValue() {
		try
		{
			ExpressionValue dataToSplitValue = dataToSplit.getValue();

			// This local String shadows the dataToSplit field for the rest of the try block.
			String dataToSplit = dataToSplitValue.toString();

			//Splita os valores pelo separador
			String[] vectorSplited = new StringUtils().split(dataToSplit, separator, false, false , true);
			Vector<SimpleModel> simpleModelVector = new Vector<SimpleModel>( vectorSplited.length );
			for (String aVectorSplited: vectorSplited) {
				// Each piece becomes both alternative id and description, so the piece "a" gives a
				// model with id "a" and description "a".
				SimpleModel simpleModel = new SimpleModel();
				simpleModel.setAlternativeId(aVectorSplited);
				simpleModel.setDescription(aVectorSplited);
				simpleModelVector.add(simpleModel);
			}

			//Cria um expression value com o vector de simplemodel
			ExpressionValue splittedValue = new ExpressionValue(simpleModelVector,false);
			//Zera o stringValue
			splittedValue.setStringValue("");

			return splittedValue;
		}
		catch (Exception e) {
			// Any exception, including a null dataToSplit operand, returns plain empty text rather
			// than an invalid value.
			return new ExpressionValue("");
		}
	}

	public Operand getDataToSplit() {
		return dataToSplit;
	}

	public String getSeparator() {
		return separator;
	}

	public void setDataToSplit(Operand dataToSplit) {


		this.dataToSplit = dataToSplit;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	@Override
	public String getOperandDescription() {
		// Gives no description; getReferencedFieldIds likewise returns null rather than an empty
		// list.
		return null;
	}

	@Override
	public List<Long> getReferencedFieldIds() {
		return null;
	}




}
