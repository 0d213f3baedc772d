/*
 * Stores validation expressions in the VALIDATIONEXPRESSION table. Each expression is bound to an
 * object through objectType and objectId and is qualified by a moment and by whatDoIfReturnsFalse.
 * Most queries are Criteria chains over those columns, handed to the inherited retrieve, delete or
 * getRecordsCount, while one query is raw SQL sent to doQueryBySQL. The delete helpers remove
 * every expression of one object, and deleteDuplicatedExpressionsForMomentBeforeShowField removes
 * one copy of a stored pair that repeats an incoming expression.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.Arrays;
import java.util.List;

public class ValidationExpressionDAO extends DAO<ValidationExpressionVO> {

    public ValidationExpressionDAO(Context context) {
        super("VALIDATIONEXPRESSION", context);
    }

    /**
     * Shared by the four-argument retrieve and by getRecordsCount, so both apply the same filter
     * on all four columns.
     */
    private Criteria getCriteria(int objectType, long objectId, int moment, int whatDoIfReturnsFalse) {
        Criteria criteria = new Criteria("objectType", objectType);
        criteria = criteria.and("objectId", objectId).and("moment", moment);
        criteria = criteria.and("whatDoIfReturnsFalse", whatDoIfReturnsFalse);
        return criteria;
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        // Column name the base class is given for ordering expressions.
        return new String[]{"ordination"};
    }

    /**
     * Overloads the inherited retrieve. With all four values fixed, it returns the expressions of
     * one object for one moment and one failure action.
     */
    public DataResult<ValidationExpressionVO> retrieve(int objectType, long objectId, int moment, int whatDoIfReturnsFalse) {
        return retrieve(getCriteria(objectType, objectId, moment, whatDoIfReturnsFalse));
    }

    public DataResult<ValidationExpressionVO> retrieveExpressionsThatFilterListContentOfFieldId(long fieldId) {
        // Unlike retrieveExpressionsToFilterByFieldId, this does not filter on
        // whatDoIfReturnsFalse, so it returns the field's moment 4 expressions with every failure
        // action.
        Criteria criteria = new Criteria("objectType", 3);
        criteria = criteria.and("objectId", fieldId);
        criteria = criteria.and("moment", 4);

        return retrieve(criteria);
    }

    public DataResult<ValidationExpressionVO> deleteByActivityId(long callActivityId) {
        // deleteByActivityId, deleteBySectionId and deleteByFieldId differ only in the objectType
        // they match: 1, 2 and 3. Each returns whatever the inherited delete reports.
        return delete(new Criteria("objectType", 1).and("objectId", callActivityId));
    }

    public boolean thereIsValidationExpressionByField(long fieldId) {
        // Matches objectId alone, whatever the objectType. An expression of another object type
        // that has the same id also makes this return true.
        DataResult<ValidationExpressionVO> dataResult = retrieve(new Criteria("objectId", fieldId));
        List<ValidationExpressionVO> queryResult = dataResult.getQueryResult();
        return !queryResult.isEmpty();
    }

    public DataResult<ValidationExpressionVO> deleteBySectionId(long callSectionId) {
        return delete(new Criteria("objectType", 2).and("objectId", callSectionId));
    }

    public DataResult<ValidationExpressionVO> deleteByFieldId(long callFieldId) {
        return delete(new Criteria("objectType", 3).and("objectId", callFieldId));
    }

    public void deleteDuplicatedExpressionsForMomentBeforeShowField(List<ValidationExpressionVO> expressions) {
        // For each incoming expression, this looks up stored rows that equal it in every listed
        // column. id and ordination are not compared, so rows that differ only in those still
        // match. The first row is deleted only when exactly two match; with one match, or with
        // three or more, nothing is removed. For example, an expression saved twice, with
        // ordinations 1 and 2, is left with one row.
        for (ValidationExpressionVO expressionVO : expressions) {
            List<ValidationExpressionVO> queryResult = retrieve(new Criteria("objectType", expressionVO.getObjectType())
                    .and("objectId", expressionVO.getObjectId())
                    .and("moment", expressionVO.getMoment())
                    .and("expression", expressionVO.getExpression())
                    .and("whatDoIfReturnsFalse", expressionVO.getWhatDoIfReturnsFalse())
                    .and("validationMessage", expressionVO.getValidationMessage())
                    .and("playAlertOnError", expressionVO.isPlayAlertOnError())
                    .and("executeOnlyIfFieldIsVisible", expressionVO.isExecuteOnlyIfFieldIsVisible())
                    .and("clearFieldsOfLastShowedPageWhenValidationIsFalse", expressionVO.isClearFieldsOfLastShowedPageWhenValidationIsFalse())
                    .and("showMessageAsToast", expressionVO.isShowMessageAsToast())
                    .and("negativeOrPositiveSentence", expressionVO.getNegativeOrPositiveSentence())
            ).getQueryResult();
            if (queryResult.size() == 2) {
                delete(queryResult.get(0));
            }
        }
    }

    public int getRecordsCount(int objectType, long objectId, int moment, int nextStepToFollow) {
        // The last argument is matched against the whatDoIfReturnsFalse column, through the same
        // getCriteria as the four-argument retrieve.
        return getRecordsCount(getCriteria(objectType, objectId, moment, nextStepToFollow));
    }

    public DataResult<ValidationExpressionVO> retrieveExpressionsToFilterByFieldId(long fieldId) {
        Criteria criteria = new Criteria("objectType", 3);
        criteria = criteria.and("objectId", fieldId);
        criteria = criteria.and("moment", 4);
        // Adds whatDoIfReturnsFalse 0 to the conditions of
        // retrieveExpressionsThatFilterListContentOfFieldId, so it returns a subset of that
        // method's rows.
        criteria = criteria.and("whatDoIfReturnsFalse", 0);

        return retrieve(criteria);
    }

    public boolean thereAreValidationExpressionForField(long fieldId) {
        // A field counts when it has at least one objectType 3 expression whose
        // whatDoIfReturnsFalse is 2 or 0. Other values, such as 1 or 3, are ignored, and moment is
        // not checked.
        List<Integer> optionsToWhenAValidationFailsOnField = Arrays.asList(2, 0);
        Criteria criteria = new Criteria("objectType", 3);
        criteria = criteria.and("objectId", fieldId);
        criteria = criteria.and("whatDoIfReturnsFalse", "IN", optionsToWhenAValidationFailsOnField);

        int recordsCount = getRecordsCount(criteria);
        return recordsCount > 0;
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(ValidationExpressionVO object) {
        return new Criteria("id", object.getId());
    }

    @Override
    protected ValidationExpressionVO readFromCursor(Cursor cursor) {
        ValidationExpressionVO validationExpressionVO = new ValidationExpressionVO();
        validationExpressionVO.setId(cursor.getLong(cursor.getColumnIndex("id")));
        validationExpressionVO.setObjectType(cursor.getInt(cursor.getColumnIndex("objectType")));
        validationExpressionVO.setObjectId(cursor.getLong(cursor.getColumnIndex("objectId")));
        validationExpressionVO.setMoment(cursor.getInt(cursor.getColumnIndex("moment")));
        validationExpressionVO.setExpression(cursor.getString(cursor.getColumnIndex("expression")));
        validationExpressionVO.setWhatDoIfReturnsFalse(cursor.getInt(cursor.getColumnIndex("whatDoIfReturnsFalse")));
        validationExpressionVO.setValidationMessage(cursor.getString(cursor.getColumnIndex("validationMessage")));
        validationExpressionVO.setPlayAlertOnError(cursor.getInt(cursor.getColumnIndex("playAlertOnError")) == 1);
        validationExpressionVO.setOrdination(cursor.getInt(cursor.getColumnIndex("ordination")));
        validationExpressionVO.setExecuteOnlyIfFieldIsVisible(cursor.getInt(cursor.getColumnIndex("executeOnlyIfFieldIsVisible")) == 1);
        validationExpressionVO.setClearFieldsOfLastShowedPageWhenValidationIsFalse(cursor.getInt(cursor.getColumnIndex("clearFieldsOfLastShowedPageWhenValidationIsFalse"))==1);
        validationExpressionVO.setShowMessageAsToast(cursor.getInt(cursor.getColumnIndex("showMessageAsToast"))==1);
        // The separator token is not read from the table; every expression loaded here gets "~".
        validationExpressionVO.setExpressionSeparatorToken("~");
        validationExpressionVO.setNegativeOrPositiveSentence(cursor.getString(cursor.getColumnIndex("negativeOrPositiveSentence")));

        return validationExpressionVO;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(ValidationExpressionVO validationExpressionVO, ContentValues values) {
        // A zero id is left out, so zero is never written as an id. A nonzero id is written
        // unchanged.
        if (validationExpressionVO.getId() != 0) {
            values.put("id", validationExpressionVO.getId());
        }
        values.put("objectType", validationExpressionVO.getObjectType());
        values.put("objectId", validationExpressionVO.getObjectId());
        values.put("moment", validationExpressionVO.getMoment());
        values.put("expression", validationExpressionVO.getExpression());
        values.put("whatDoIfReturnsFalse", validationExpressionVO.getWhatDoIfReturnsFalse());
        values.put("validationMessage", validationExpressionVO.getValidationMessage());
        // Booleans are stored as 1 or 0, which readFromCursor compares with 1.
        values.put("playAlertOnError", validationExpressionVO.isPlayAlertOnError());
        values.put("ordination", validationExpressionVO.getOrdination());
        values.put("executeOnlyIfFieldIsVisible", validationExpressionVO.isExecuteOnlyIfFieldIsVisible());
        values.put("clearFieldsOfLastShowedPageWhenValidationIsFalse", validationExpressionVO.isClearFieldsOfLastShowedPageWhenValidationIsFalse());
        values.put("showMessageAsToast", validationExpressionVO.isShowMessageAsToast());
        values.put("negativeOrPositiveSentence", validationExpressionVO.getNegativeOrPositiveSentence());
    }

    public DataResult<ValidationExpressionVO> retrieveShouldFinalizeTaskOrActivityTaskExpressionByObjectId(long objectId) {
        // The OR over two whatDoIfReturnsFalse values is written directly in SQL. Only objectId is
        // matched, without objectType, so expressions of any object type with that id are returned
        // when their failure action is 2 or 3.
        StringBuilder sql = new StringBuilder();
        sql.append("select * from VALIDATIONEXPRESSION ");
        sql.append("where objectId = "+ objectId);
        sql.append(" and (whatDoIfReturnsFalse = 2 or whatDoIfReturnsFalse = 3)");
        return doQueryBySQL(sql.toString());
    }
}
