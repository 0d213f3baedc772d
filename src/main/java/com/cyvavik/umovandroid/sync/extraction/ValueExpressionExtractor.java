/*
 * Loads value expressions from extracted records into local storage and then makes the shared
 * expression controller reload. Each record skips its first column, reads the object type and id,
 * moment, target field id, expression, an empty-to-zero flag and ordination, gets "~" as its
 * separator, and is created. onExtractEnd calls loadExpressions on the ExpressionsController
 * instance obtained at construction.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.ValueExpressionService;

public class ValueExpressionExtractor extends EntityExtractor {

    private ValueExpressionService valueExpressionService;
    /**
     * Fetched once in the constructor; onExtractEnd uses this same instance.
     */
    private ExpressionsController expressionsController;

    public ValueExpressionExtractor(Context context) {
        valueExpressionService = new ValueExpressionService(context);
        this.expressionsController = ExpressionsController.getInstance(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        
        ValueExpressionVO valueExpressionVO = new ValueExpressionVO();
        // Discards the leading column so that the object type is read from the second position.
        recordData.skip();
        valueExpressionVO.setObjectType(recordData.getNextInt());
        valueExpressionVO.setObjectId(recordData.getNextLong());
        valueExpressionVO.setMoment(recordData.getNextInt());
        valueExpressionVO.setFieldId(recordData.getNextLong());
        valueExpressionVO.setExpression(recordData.getNextString());
        valueExpressionVO.setConvertEmptyValuesToZero(recordData.getNextBooleanAs1Or0());
        valueExpressionVO.setOrdination(recordData.getNextInt());
        valueExpressionVO.setExpressionSeparatorToken("~");
        
        valueExpressionService.create(valueExpressionVO);
    }

    @Override
    public CrudService getService() {
        return valueExpressionService;
    }

    @Override
    public void onExtractEnd() {
        // Runs once after all records are stored, so the reload sees the complete set.
        expressionsController.loadExpressions();
    }
}
