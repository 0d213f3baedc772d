/*
 * Formula operand that yields the distance stored on the current task's check-in/check-out record.
 * It queries CheckInCheckOutDataService with a probe carrying only the current task id and
 * converts the first row's distance to text. No rows gives empty text, and any exception, such as
 * one from a null current task, gives the invalid value.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.model.CheckInCheckOutData;
import com.cyvavik.umovandroid.service.CheckInCheckOutDataService;

import java.util.List;

@FormulaOperandFirstArgFilter("CHECKOUT_DISTANCE")
@FormulaOperandToken("M")
public class CheckoutDistanceOperand extends Operand {

	private CheckInCheckOutDataService checkInCheckOutDataService = new CheckInCheckOutDataService(getContext());
	
	@Override
	public ExpressionValue calculateValue() {
		try{
			CheckInCheckOutData checkInCheckOutData = new CheckInCheckOutData();
			checkInCheckOutData.setTaskId(getTaskExecutionManager().getCurrentTask().getId());
			List<CheckInCheckOutData> checkInCheckOutDataList = checkInCheckOutDataService.retrieve(checkInCheckOutData).getQueryResult();
			if(checkInCheckOutDataList.isEmpty()){
				return new ExpressionValue("");
			}else{
				// String.valueOf turns the distance into text, so a numeric distance of 12.5
				// becomes "12.5"; any later rows are ignored.
				return new ExpressionValue(String.valueOf(checkInCheckOutDataList.get(0).getDistance()));
			}
		}catch (Exception e) {
			return ExpressionValue.createInvalidValue();
		}
	}

	@Override
	public String getOperandDescription() {
		return null;
	}

	@Override
	public List<Long> getReferencedFieldIds() {
		return null;
	}

}
