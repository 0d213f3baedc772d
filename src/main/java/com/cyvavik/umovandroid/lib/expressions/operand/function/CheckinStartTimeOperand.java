/*
 * Formula operand that yields the start time of the current task's check-in record. calculateValue
 * builds a CheckInCheckOutData probe that holds only the current task id, passes it to
 * CheckInCheckOutDataService.retrieve and reads the first row of the query result. No rows gives
 * an empty-text value, and any exception gives the invalid value. The description and the
 * referenced field ids are both null.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.model.CheckInCheckOutData;
import com.cyvavik.umovandroid.service.CheckInCheckOutDataService;

import java.util.List;

@FormulaOperandFirstArgFilter("CHECKIN_START_TIME")
@FormulaOperandToken("M")
public class CheckinStartTimeOperand extends Operand {

    /**
     * Created in the field initializer, so getContext() runs once per operand, after the Operand
     * constructor has finished.
     */
    private CheckInCheckOutDataService checkInCheckOutDataService = new CheckInCheckOutDataService(getContext());

    @Override
    public ExpressionValue calculateValue() {
        try {
            CheckInCheckOutData checkInCheckOutData = new CheckInCheckOutData();
            checkInCheckOutData.setTaskId(getTaskExecutionManager().getCurrentTask().getId());
            List<CheckInCheckOutData> checkInCheckOutDataList = checkInCheckOutDataService.retrieve(checkInCheckOutData).getQueryResult();
            if(checkInCheckOutDataList.isEmpty()){
                return new ExpressionValue("");
            }else{
                return new ExpressionValue(checkInCheckOutDataList.get(0).getStartTime());
            }
        } catch (Exception e) {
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
