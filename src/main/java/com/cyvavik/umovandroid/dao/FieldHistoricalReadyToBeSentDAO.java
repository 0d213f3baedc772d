/*
 * Maps the FIELDHISTORICALREADYTOBESENT table to FieldHistorical objects on top of the generic DAO
 * base. The base receives the table name in the constructor and calls back into readFromCursor and
 * setContentValuesToCreateOrUpdate to convert rows. Rows are keyed by activityHistoricalId,
 * sectionId, itemId, fieldId and groupingDuplicateItem, and the query methods combine these keys
 * through Criteria. getDistinctByItemIdAndGroupingDuplicatedId instead issues raw SQL to get only
 * distinct item and grouping pairs. retrieveFieldHistoricalsReadyToBeSent pages forward by id in
 * batches, while deleteSentHistoricals and deleteByActivityHistorical remove rows by an id list or
 * by activity historical.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.ItemIdAndGroupingDuplicatedItem;
import com.cyvavik.umovandroid.type.FieldSingleValue;

import java.util.ArrayList;
import java.util.List;

public class FieldHistoricalReadyToBeSentDAO extends DAO<FieldHistorical> {

    public FieldHistoricalReadyToBeSentDAO(Context context) {
        // Passes the table name that every inherited query, count and delete in this class works
        // against.
        super("FIELDHISTORICALREADYTOBESENT", context);
    }

    /**
     * Removes every row of one activity historical, whatever its section, item or field.
     */
    public DataResult<FieldHistorical> deleteByActivityHistorical(long activityHistoricalId) {
        Criteria criteria = new Criteria("activityHistoricalId", activityHistoricalId);
        return delete(criteria);
    }

    /**
     * Deletes exactly the rows whose id appears in the given list, through an IN criteria; rows
     * whose ids are not in the list are kept even if they belong to the same activity.
     */
    public DataResult<FieldHistorical> deleteSentHistoricals(List<Long> sentFieldHistoricalIds) {
        Criteria criteria = new Criteria("id", "IN", sentFieldHistoricalIds);
        return delete(criteria);
    }

    /**
     * Returns one entry per distinct (itemId, groupingDuplicateItem) pair within an activity
     * historical and section, so repeated executions of one item come back as separate entries.
     * For example, rows (item 7, grouping 0), (7, 0) and (7, 1) yield two entries. An empty result
     * gives an empty list; on an exception the stack trace is printed and the entries read so far
     * are returned.
     */
    public List<ItemIdAndGroupingDuplicatedItem> getDistinctByItemIdAndGroupingDuplicatedId(long activityHistoricalId, long sectionId) {
        List<ItemIdAndGroupingDuplicatedItem> itemIdAndGroupingDuplicatedItemList = new ArrayList<ItemIdAndGroupingDuplicatedItem>();

        Cursor cursor = null;

        try {
            SQLiteDatabase db = getDataBaseManager().getSqLiteDatabase();

            StringBuilder query = new StringBuilder();
            // Raw SQL with DISTINCT is used because only these two columns are needed, while the
            // inherited retrieve yields whole FieldHistorical rows.
            query.append("select distinct itemId, groupingDuplicateItem from FIELDHISTORICALREADYTOBESENT");
            // Both ids are longs, so they are appended as numeric literals and rawQuery gets no
            // selection arguments.
            query.append(" where activityHistoricalId = ").append(activityHistoricalId);
            query.append(" and sectionId = ").append(sectionId);

            cursor = db.rawQuery(query.toString(), null);

            // moveToFirst is false for an empty result, which leaves the list empty.
            if (cursor.moveToFirst()) {
                do {
                    ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItem =
                            new ItemIdAndGroupingDuplicatedItem();

                    itemIdAndGroupingDuplicatedItem.setItemId(cursor.getLong(cursor.getColumnIndex("itemId")));
                    itemIdAndGroupingDuplicatedItem.setGroupingDuplicatedItem(cursor.getLong(cursor.getColumnIndex("groupingDuplicateItem")));

                    itemIdAndGroupingDuplicatedItemList.add(itemIdAndGroupingDuplicatedItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including when rawQuery threw and cursor is still null.
            closeCursor(cursor);
        }

        return itemIdAndGroupingDuplicatedItemList;
    }

    /**
     * Names id as the column the base DAO orders by.
     */
    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"id"};
    }

    /**
     * Matches all four keys, so it returns the rows of one field for one execution of an item in
     * one section; groupingDuplicateItem separates repeated executions of the same item.
     */
    public DataResult<FieldHistorical> retrieveCompletedFieldHistoricalReadyToBeSentBySectionIdAndItemIdAndFieldId(long sectionId,
                                                                                                                   long itemId,
                                                                                                                   long fieldId,
                                                                                                                   long groupingDuplicateItem) {
        Criteria criteria = new Criteria("sectionId", sectionId).
                and("itemId", itemId).and("fieldId", fieldId).and("groupingDuplicateItem", groupingDuplicateItem);
        return retrieve(criteria);
    }

    public DataResult<FieldHistorical> retrieveFieldHistoricalsByActivityHistoricalAndSection(long activityHistoricalId, long sectionId) {
        Criteria criteria = new Criteria("activityHistoricalId", activityHistoricalId).
                and("sectionId", sectionId);

        return retrieve(criteria);
    }

    /**
     * Reads the next batch after lastSentHistorical: rows with a larger id, capped at
     * getDefaultLimit, which is 1000. If the last row of a batch has id 1500, passing that row
     * returns ids from 1501 up, at most 1000 of them. lastSentHistorical must not be null, since
     * its id is read directly.
     */
    public DataResult<FieldHistorical> retrieveFieldHistoricalsReadyToBeSent(FieldHistorical lastSentHistorical) {
        Criteria criteria = new Criteria("id", ">", lastSentHistorical.getId());
        return retrieve(criteria, getDefaultLimit());
    }

    /**
     * Narrows the rows of one item execution to the fields flagged fieldShowAtCheckData.
     */
    public DataResult<FieldHistorical> retrieveFieldHistoricalsToShowOnConference(long activityHistoricalId, long sectionId, long itemId, long groupingDuplicatedItem) {
        Criteria criteria = new Criteria("activityHistoricalId", activityHistoricalId).
                and("sectionId", sectionId).and("itemId", itemId).and("fieldShowAtCheckData", true).
                and("groupingDuplicateItem", groupingDuplicatedItem);
        return retrieve(criteria);
    }

    /**
     * True when at least one row exists for the activity historical; only a count is taken and no
     * rows are built.
     */
    public boolean thereAreFieldHistoricalsReadyToBeSent(long activityHistoricalId) {
        Criteria criteria = new Criteria("activityHistoricalId", activityHistoricalId);
        return getRecordsCount(criteria) > 0;
    }

    /**
     * Builds a FieldHistorical from the cursor's current row, looking each column up by name.
     * Integer flags become booleans by comparing with 1, so 0 or any other stored value reads as
     * false.
     */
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

        // The listValue column holds the external value; setContentValuesToCreateOrUpdate writes
        // the same column, so both sides must change together.
        fieldHistorical.setExternalValue(cursor.getString(cursor.getColumnIndex("listValue")));
        fieldHistorical.setLastValueSettedByValueExpressions(cursor.getString(cursor.getColumnIndex("lastValueSettedByValueExpressions")));
        fieldHistorical.setMediaIdentifier(cursor.getString(cursor.getColumnIndex("mediaIdentifier")));

        int mediaAnswer = cursor.getInt(cursor.getColumnIndex("mediaAnswer"));

        fieldHistorical.setMediaAnswer(mediaAnswer == 1);

        fieldHistorical.setItemDescription(cursor.getString(cursor.getColumnIndex("itemDescription")));
        fieldHistorical.setItemAlternativeId(cursor.getString(cursor.getColumnIndex("itemAlternativeId")));
        fieldHistorical.setSectionDescription(cursor.getString(cursor.getColumnIndex("sectionDescription")));
        fieldHistorical.setSectionAlternativeId(cursor.getString(cursor.getColumnIndex("sectionAlternativeId")));
        fieldHistorical.setFieldDescription(cursor.getString(cursor.getColumnIndex("fieldDescription")));
        // fieldFieldType, fieldFieldUnique and multimediaType likewise carry column names that
        // differ from the properties they fill.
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
        // The stored integer is turned back into a FieldSingleValue through parseByIdentifier, the
        // reverse of the getIdentifier call used on write.
        fieldHistorical.setFieldSingleValue(FieldSingleValue.parseByIdentifier(fieldFieldUnique));

        fieldHistorical.setSubType(cursor.getString(cursor.getColumnIndex("multimediaType")));

        int fieldShowAtItemsList = cursor.getInt(cursor.getColumnIndex("fieldShowAtItemsList"));

        fieldHistorical.setFieldShowAtItemsList(fieldShowAtItemsList == 1);

        fieldHistorical.setFieldListType(cursor.getString(cursor.getColumnIndex("fieldListType")));
        fieldHistorical.setGroupingDuplicateItem(cursor.getLong(cursor.getColumnIndex("groupingDuplicateItem")));
        fieldHistorical.setFormattedListElementsWithAnswer(cursor.getString(cursor.getColumnIndex("formattedListElementsWithAnswer")));
        fieldHistorical.setApplyMask(cursor.getInt(cursor.getColumnIndex("applyMask")));
        fieldHistorical.setMasterGroupId(cursor.getInt(cursor.getColumnIndex("masterGroupId")));
        fieldHistorical.setSectionAllowsMultipleSameItemExecutions(cursor.getInt(cursor.getColumnIndex("sectionAllowsMultipleSameItemExecutions")) == 1);
        fieldHistorical.setDateTimeOnInsertOrUpdateItem(cursor.getLong(cursor.getColumnIndex("dateTimeOnInsertOrUpdateItem")));
        return fieldHistorical;
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(FieldHistorical object) {
        return null;
    }

    @Override
    protected int getDefaultLimit() {
        return 1000;
    }

    /**
     * Writes every column that readFromCursor reads, including id, so a row keeps the object's own
     * id. Booleans are put as Boolean values, which SQLite stores as 1 or 0 and readFromCursor
     * turns back with a comparison to 1.
     */
    @Override
    protected void setContentValuesToCreateOrUpdate(FieldHistorical fieldHistorical, ContentValues contentValues) {
        contentValues.put("id", fieldHistorical.getId());
        contentValues.put("activityHistoricalId", fieldHistorical.getActivityHistoricalId());
        contentValues.put("sectionId", fieldHistorical.getSectionId());
        contentValues.put("fieldId", fieldHistorical.getFieldId());
        contentValues.put("itemId", fieldHistorical.getItemId());

        contentValues.put("value", fieldHistorical.getValue());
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

        // getFieldSingleValue must not return null here, because its identifier is read to store
        // the enum as an integer.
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

    }

}
