/*
 * Maps rows of the CUSTOMFIELDVALUE table to CustomFieldValue objects and back, and builds
 * Criteria filters that it passes to the inherited delete, retrieve and update methods. The
 * entityId column fills the object's recordId, and entityType is stored as an integer identifier
 * that is parsed back into a CustomFieldEntityType. centralId is the key field, the default
 * comparison criterion and the first ordering column, so it is how values are told apart.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.Set;

public class CustomFieldValueDAO extends DAO<CustomFieldValue> {

    public CustomFieldValueDAO(Context context) {
        super("CUSTOMFIELDVALUE", context);
    }

    /**
     * Selects ITEM-typed values whose entityId has no matching row in ITEM. The correlated
     * subquery names the CUSTOMFIELDVALUE table directly, so it only works in queries against that
     * table.
     */
    private Criteria createCriteriaToSelectValuesFromUnknowItems(){
        return new Criteria("not exists (select ITEM.id from ITEM where CUSTOMFIELDVALUE.entityId = ITEM.id)")
                .and("entityType", CustomFieldEntityType.ITEM.getIdentifier());
    }

    public DataResult<CustomFieldValue> deleteByCustomEntity(CustomEntity customEntity) {
        return delete(new Criteria("customEntityId", customEntity.getId()));
    }

    public DataResult<CustomFieldValue> deleteByCustomFieldIdAndRecordId(long customFieldId, long entityId) {
        return delete(new Criteria("customFieldId", customFieldId)
                .and("entityId", entityId));
    }

    public DataResult<CustomFieldValue> deleteByCustomFieldIdIn(Set<Long> ids){
        return delete(new Criteria("customFieldId", "in", ids));
    }

    /**
     * Both type and id are matched because the same entityId number can belong to different entity
     * types.
     */
    public DataResult<CustomFieldValue> deleteByEntityTypeAndId(CustomFieldEntityType entityType, long entityId) {
        return delete(new Criteria("entityType", entityType.getIdentifier())
                .and("entityId", entityId));
    }

    public DataResult<CustomFieldValue> deleteByEntityTypeAndRecordIdIn(CustomFieldEntityType entityType, Set<Long> recordIds){
        return delete(new Criteria("entityType", entityType.getIdentifier())
                .and("entityId", "in", recordIds));
    }

    public DataResult<CustomFieldValue> deleteValuesFromUnknowItems() {
        return delete(createCriteriaToSelectValuesFromUnknowItems());
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[] {"centralId", "externalValue"};
    }

    /**
     * Unlike the entityType-based deletes, entityType is not filtered here, so values with the
     * same entityId and custom field but different entity types can all be returned.
     */
    public DataResult<CustomFieldValue> retrieveByRecordIdAndCustomFieldId(long recordId, long customFieldId) {
        return retrieve(new Criteria("entityId", recordId).and("customFieldId", customFieldId));
    }

    /**
     * Only three columns are selected, so readFromCursor fills just customFieldId, recordId and
     * centralId and leaves the other fields as a new CustomFieldValue has them.
     */
    public DataResult<CustomFieldValue> retrieveCustomFieldIdAndEntityIdAndCentralId(){
        return doQueryBySQL("select CUSTOMFIELDVALUE.customFieldId, CUSTOMFIELDVALUE.entityId, CUSTOMFIELDVALUE.centralId from customFieldValue");
    }

    /**
     * Rows are matched on the customFieldId and entityId pair, not on id or centralId, so every
     * row sharing that pair gets the new values.
     */
    public DataResult<CustomFieldValue> updateByCustomFieldIdAndRecordId(CustomFieldValue customFieldValue) {
        return update(customFieldValue,
                new Criteria("customFieldId", customFieldValue.getCustomFieldId()).and("entityId", customFieldValue.getRecordId()));
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(CustomFieldValue customFieldValue) {
        return new Criteria("centralId", Long.valueOf(customFieldValue.getCentralId()));
    }

    @Override
    protected CustomFieldValue readFromCursor(Cursor cursor) {
        CustomFieldValue customFieldValue = new CustomFieldValue();
        // Each column is read only if the cursor has it, so partial projections such as the one in
        // retrieveCustomFieldIdAndEntityIdAndCentralId can still be read.
        if (isColumnOnCursor(cursor, "id"))
            customFieldValue.setId(cursor.getLong(cursor.getColumnIndex("id")));
        
        if (isColumnOnCursor(cursor, "customFieldId"))
            customFieldValue.setCustomFieldId(cursor.getLong(cursor.getColumnIndex("customFieldId")));
        
        if (isColumnOnCursor(cursor, "entityType"))
            customFieldValue.setEntityType(CustomFieldEntityType.parseByIdentifier(cursor.getInt(cursor.getColumnIndex("entityType"))));
        
        if (isColumnOnCursor(cursor, "entityId"))
            customFieldValue.setRecordId(cursor.getLong(cursor.getColumnIndex("entityId")));
        
        if (isColumnOnCursor(cursor, "customEntityId"))
            customFieldValue.setCustomEntityId(cursor.getLong(cursor.getColumnIndex("customEntityId")));
        
        if (isColumnOnCursor(cursor, "internalValue"))
            customFieldValue.setInternalValue(cursor.getString(cursor.getColumnIndex("internalValue")));
        
        if (isColumnOnCursor(cursor, "externalValue"))
            customFieldValue.setExternalValue(cursor.getString(cursor.getColumnIndex("externalValue")));
        
        if (isColumnOnCursor(cursor, "centralId"))
            customFieldValue.setCentralId(cursor.getLong(cursor.getColumnIndex("centralId")));

        return customFieldValue;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(CustomFieldValue customFieldValue, ContentValues v) {
        // An id of 0 is treated as not yet stored, so the id column is left out of the values
        // rather than written as 0.
        if (customFieldValue.getId() != 0)
            v.put("id", customFieldValue.getId());
        
        v.put("customFieldId", customFieldValue.getCustomFieldId());
        // getEntityType() must not be null here, or getIdentifier() throws a NullPointerException.
        v.put("entityType", customFieldValue.getEntityType().getIdentifier());
        v.put("entityId", customFieldValue.getRecordId());
        v.put("customEntityId", customFieldValue.getCustomEntityId());
        v.put("internalValue", customFieldValue.getInternalValue());
        v.put("externalValue", customFieldValue.getExternalValue());
        v.put("centralId", customFieldValue.getCentralId());
    }

    @Override
    public String getKeyField() {
        return "centralId";
    }
}
