package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.type.FieldSingleValue;

/**
 * Data access for the answers of the executions in progress (FIELDHISTORICAL). Rows are matched by
 * id, which the database assigns, and hold the same columns as FIELDHISTORICALREADYTOBESENT, to
 * which they are copied when an execution is finished.
 */
public class FieldHistoricalDAO extends DAO<FieldHistorical> {

	public FieldHistoricalDAO(Context context) {
		super("FIELDHISTORICAL", context);
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(FieldHistorical fieldHistorical) {
		return new Criteria("id", fieldHistorical.getId());
	}

	public DataResult<FieldHistorical> retrieveBySection(long sectionId) {
		// In id order, and ids are given by the database when the id is left unset.
		return retrieve("select * from FIELDHISTORICAL where sectionId = ? order by id", String.valueOf(sectionId));
	}

	@Override
	protected FieldHistorical readFromCursor(Cursor cursor) {
		FieldHistorical fieldHistorical = new FieldHistorical();

		fieldHistorical.setId(cursor.getLong(cursor.getColumnIndex("id")));
		fieldHistorical.setActivityHistoricalId(cursor.getLong(cursor.getColumnIndex("activityHistoricalId")));
		fieldHistorical.setSectionId(cursor.getLong(cursor.getColumnIndex("sectionId")));
		fieldHistorical.setFieldId(cursor.getLong(cursor.getColumnIndex("fieldId")));
		fieldHistorical.setItemId(cursor.getLong(cursor.getColumnIndex("itemId")));
		fieldHistorical.setValue(cursor.getString(cursor.getColumnIndex("value")));
		fieldHistorical.setListIndexesValue(cursor.getString(cursor.getColumnIndex("listIndexesValue")));
		// The external value is kept in the listValue column. The write below uses the same
		// column.
		fieldHistorical.setExternalValue(cursor.getString(cursor.getColumnIndex("listValue")));
		fieldHistorical.setLastValueSettedByValueExpressions(cursor.getString(cursor.getColumnIndex("lastValueSettedByValueExpressions")));
		fieldHistorical.setMediaIdentifier(cursor.getString(cursor.getColumnIndex("mediaIdentifier")));
		int mediaAnswer = cursor.getInt(cursor.getColumnIndex("mediaAnswer"));
		// Flags read as true only when the column holds 1. Booleans written through ContentValues
		// are stored as 1 or 0, so the write and the read agree.
		fieldHistorical.setMediaAnswer(mediaAnswer == 1);
		fieldHistorical.setItemDescription(cursor.getString(cursor.getColumnIndex("itemDescription")));
		fieldHistorical.setItemAlternativeId(cursor.getString(cursor.getColumnIndex("itemAlternativeId")));
		fieldHistorical.setSectionDescription(cursor.getString(cursor.getColumnIndex("sectionDescription")));
		fieldHistorical.setSectionAlternativeId(cursor.getString(cursor.getColumnIndex("sectionAlternativeId")));
		fieldHistorical.setFieldDescription(cursor.getString(cursor.getColumnIndex("fieldDescription")));
		// Copies of the field's own data use a "field" prefix, so the field type is in
		// fieldFieldType.
		fieldHistorical.setFieldType(cursor.getString(cursor.getColumnIndex("fieldFieldType")));
		int fieldVisible = cursor.getInt(cursor.getColumnIndex("fieldVisible"));
		fieldHistorical.setFieldVisible(fieldVisible == 1);
		int showAtCheckData = cursor.getInt(cursor.getColumnIndex("fieldShowAtCheckData"));
		fieldHistorical.setFieldShowAtCheckData(showAtCheckData == 1);
		fieldHistorical.setSyncCounter(cursor.getLong(cursor.getColumnIndex("syncCounter")));
		fieldHistorical.setFieldAlternativeId(cursor.getString(cursor.getColumnIndex("fieldAlternativeId")));
		fieldHistorical.setLastModificationTimestamp(cursor.getLong(cursor.getColumnIndex("lastModificationTimestamp")));
		int mustSaveHistorical = cursor.getInt(cursor.getColumnIndex("mustSaveHistorical"));
		fieldHistorical.setMustSaveHistorical(mustSaveHistorical == 1);
		fieldHistorical.setItemGroupId(cursor.getLong(cursor.getColumnIndex("itemGroupId")));
		fieldHistorical.setJsonValue(cursor.getString(cursor.getColumnIndex("jsonValue")));
		int fieldFieldUnique = cursor.getInt(cursor.getColumnIndex("fieldFieldUnique"));
		// The single value identifier is kept in the fieldFieldUnique column.
		fieldHistorical.setFieldSingleValue(FieldSingleValue.parseByIdentifier(fieldFieldUnique));
		// The subtype lives in multimediaType, the same column FieldDAO uses.
		fieldHistorical.setSubType(cursor.getString(cursor.getColumnIndex("multimediaType")));
		int fieldShowAtItemsList = cursor.getInt(cursor.getColumnIndex("fieldShowAtItemsList"));
		// Stored here as a flag, so only 1 reads as shown.
		fieldHistorical.setFieldShowAtItemsList(fieldShowAtItemsList == 1);
		fieldHistorical.setFieldListType(cursor.getString(cursor.getColumnIndex("fieldListType")));
		fieldHistorical.setGroupingDuplicateItem(cursor.getLong(cursor.getColumnIndex("groupingDuplicateItem")));
		fieldHistorical.setFormattedListElementsWithAnswer(cursor.getString(cursor.getColumnIndex("formattedListElementsWithAnswer")));
		fieldHistorical.setApplyMask(cursor.getInt(cursor.getColumnIndex("applyMask")));
		fieldHistorical.setMasterGroupId(cursor.getInt(cursor.getColumnIndex("masterGroupId")));
		fieldHistorical.setSectionAllowsMultipleSameItemExecutions(cursor.getInt(cursor.getColumnIndex("sectionAllowsMultipleSameItemExecutions")) == 1);
		fieldHistorical.setDateTimeOnInsertOrUpdateItem(cursor.getLong(cursor.getColumnIndex("dateTimeOnInsertOrUpdateItem")));
		fieldHistorical.setFieldDecimalSize(cursor.getInt(cursor.getColumnIndex("fieldDecimalSize")));
		fieldHistorical.setFieldFinancialSymbol(cursor.getString(cursor.getColumnIndex("fieldFinancialSymbol")));
		fieldHistorical.setCustomEntityId(cursor.getLong(cursor.getColumnIndex("customEntityId")));

		return fieldHistorical;
	}

	/**
	 * The id is written only when set, so a new answer gets one from the database.
	 */
	@Override
	protected void setContentValuesToCreateOrUpdate(FieldHistorical fieldHistorical, ContentValues contentValues) {
		// An id of 0 means the answer has not been stored yet, so the column is left out and the
		// database assigns one.
		if (fieldHistorical.getId() != 0) {
			contentValues.put("id", fieldHistorical.getId());
		}
		contentValues.put("activityHistoricalId", fieldHistorical.getActivityHistoricalId());
		contentValues.put("sectionId", fieldHistorical.getSectionId());
		contentValues.put("fieldId", fieldHistorical.getFieldId());
		contentValues.put("itemId", fieldHistorical.getItemId());
		contentValues.put("value", fieldHistorical.getValue());
		// The external value is written to listValue, the column that readFromCursor reads it
		// from.
		contentValues.put("listValue", fieldHistorical.getExternalValue());
		contentValues.put("listIndexesValue", fieldHistorical.getListIndexesValue());
		contentValues.put("lastValueSettedByValueExpressions", fieldHistorical.getLastValueSettedByValueExpressions());
		contentValues.put("mediaIdentifier", fieldHistorical.getMediaIdentifier());
		contentValues.put("mediaAnswer", fieldHistorical.isMediaAnswer());
		contentValues.put("itemDescription", fieldHistorical.getItemDescription());
		contentValues.put("itemAlternativeId", fieldHistorical.getItemAlternativeId());
		contentValues.put("sectionDescription", fieldHistorical.getSectionDescription());
		contentValues.put("sectionAlternativeId", fieldHistorical.getSectionAlternativeId());
		contentValues.put("fieldDescription", fieldHistorical.getFieldDescription());
		contentValues.put("fieldFieldType", fieldHistorical.getFieldType());
		contentValues.put("fieldVisible", fieldHistorical.isFieldVisible());
		contentValues.put("fieldShowAtCheckData", fieldHistorical.isFieldShowAtCheckData());
		contentValues.put("syncCounter", fieldHistorical.getSyncCounter());
		contentValues.put("fieldAlternativeId", fieldHistorical.getFieldAlternativeId());
		contentValues.put("lastModificationTimestamp", fieldHistorical.getLastModificationTimestamp());
		contentValues.put("mustSaveHistorical", fieldHistorical.isMustSaveHistorical());
		contentValues.put("itemGroupId", fieldHistorical.getItemGroupId());
		contentValues.put("jsonValue", fieldHistorical.getJsonValue());
		// getFieldSingleValue() is dereferenced, so it must be set before saving or the write
		// throws.
		contentValues.put("fieldFieldUnique", fieldHistorical.getFieldSingleValue().getIdentifier());
		contentValues.put("multimediaType", fieldHistorical.getSubType());
		contentValues.put("fieldShowAtItemsList", fieldHistorical.isFieldShowAtItemsList());
		contentValues.put("fieldListType", fieldHistorical.getFieldListType());
		contentValues.put("groupingDuplicateItem", fieldHistorical.getGroupingDuplicateItem());
		contentValues.put("formattedListElementsWithAnswer", fieldHistorical.getFormattedListElementsWithAnswer());
		contentValues.put("applyMask", fieldHistorical.getApplyMask());
		contentValues.put("masterGroupId", fieldHistorical.getMasterGroupId());
		contentValues.put("sectionAllowsMultipleSameItemExecutions", fieldHistorical.isSectionAllowsMultipleSameItemExecutions());
		contentValues.put("dateTimeOnInsertOrUpdateItem", fieldHistorical.getDateTimeOnInsertOrUpdateItem());
		contentValues.put("fieldDecimalSize", fieldHistorical.getFieldDecimalSize());
		contentValues.put("fieldFinancialSymbol", fieldHistorical.getFieldFinancialSymbol());
		contentValues.put("customEntityId", fieldHistorical.getCustomEntityId());
	}
}
