/*
 * Loads validation expressions from extracted records into local storage and then refreshes the
 * shared expression controller. Each record is stored as read; a record with moment 6 is also
 * cloned with moment 1, stored again, and the clone is remembered. onExtractEnd passes the
 * remembered clones to the service's duplicate removal for that moment and then calls
 * ExpressionsController.loadExpressions, so the reload picks up the deduplicated set.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.ValidationExpressionService;

import java.util.ArrayList;
import java.util.List;

public class ValidationExpressionExtractor extends EntityExtractor {

    private ValidationExpressionService validationExpressionService;
    /**
     * Collects only the moment-1 copies made in this run, for the duplicate cleanup in
     * onExtractEnd.
     */
    private List<ValidationExpressionVO> validationExpressionsCreatedByClone;
    /**
     * Kept so that onExtractEnd can obtain the ExpressionsController instance.
     */
    private Context context;

    public ValidationExpressionExtractor(Context context) {
        this.validationExpressionService = new ValidationExpressionService(context);
        this.context = context;
        this.validationExpressionsCreatedByClone = new ArrayList<ValidationExpressionVO>();
    }

    private void cloneToBeforeShowFieldMomentValidationExpressionWhenMomentIsMomentWhenFieldIsVisibleValidationExpression(ValidationExpressionVO validationExpressionVO) {
        // Only moment 6 triggers a clone. For example, a record with moment 6 produces two stored
        // rows, one with moment 6 and one with moment 1, while a record with moment 1 produces one
        // row.
        if (validationExpressionVO.getMoment() == 6) {
            //Clonando a VO anterior para passar o cadastro o momento para ANTES de carregar o campo.
            ValidationExpressionVO cloneValidationExpressionVO = validationExpressionVO.clone();
            cloneValidationExpressionVO.setMoment(1);
            validationExpressionService.create(cloneValidationExpressionVO);
            // The clone is recorded only after it has been created, so the list matches what was
            // stored.
            this.validationExpressionsCreatedByClone.add(cloneValidationExpressionVO);
        }
    }

    @Override
    public void extractRecord(RecordData recordData) {

        ValidationExpressionVO entity = new ValidationExpressionVO();
        // The first column is discarded; the object type is read from the second.
        recordData.skip();

        entity.setObjectType(recordData.getNextInt());//object type id
        entity.setObjectId(recordData.getNextLong());
        entity.setMoment(recordData.getNextInt());//moment
        entity.setExpression(recordData.getNextString());//expression
        entity.setWhatDoIfReturnsFalse(recordData.getNextInt());
        entity.setValidationMessage(recordData.getNextString());
        entity.setPlayAlertOnError(recordData.getNextBooleanAs1Or0());
        entity.setOrdination(recordData.getNextInt());
        entity.setExecuteOnlyIfFieldIsVisible(recordData.getNextBooleanAs1Or0());
        entity.setClearFieldsOfLastShowedPageWhenValidationIsFalse(recordData.getNextBooleanAs1Or0());
        entity.setShowMessageAsToast(recordData.getNextBooleanAs1Or0());
        entity.setNegativeOrPositiveSentence(recordData.getNextString());
        // Every stored expression uses "~" as its separator token, regardless of the record's
        // content.
        entity.setExpressionSeparatorToken("~");

        validationExpressionService.create(entity);
        // Runs after the original is stored, so the clone gets all fields of the saved entity
        // except its moment.
        cloneToBeforeShowFieldMomentValidationExpressionWhenMomentIsMomentWhenFieldIsVisibleValidationExpression(entity);
    }

    @Override
    public CrudService getService() {
        return this.validationExpressionService;
    }

    @Override
    public void onExtractEnd() {
        // Deduplication must come before the reload, or the controller would load the duplicate
        // moment-1 expressions.
        this.validationExpressionService.deleteDuplicatedExpressionsForMomentBeforeShowField(validationExpressionsCreatedByClone);
        ExpressionsController.getInstance(context).loadExpressions();
    }
}
