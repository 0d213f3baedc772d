/*
 * Persists rollback records in RETROALIMENTATIONROLLBACK and offers queries and deletes scoped by
 * activity historical id. A query can be narrowed further by section, item and grouping duplicate
 * item. Each helper builds a Criteria whose and calls add one more equality on top of
 * activityHistoricalId, so a narrower call matches a subset of a wider one. Results are ordered by
 * id, highest first. The id column is read but never put into the values, so an entity's id does
 * not reach the values on create or update.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.RetroalimentationRollback;

public class RetroalimentationRollbackDAO extends DAO<RetroalimentationRollback> {

	public RetroalimentationRollbackDAO(Context context) {
		super("RETROALIMENTATIONROLLBACK", context);
	}
	
	/**
	 * Removes every row for the given activity historical id, across all of its sections and
	 * items.
	 */
	public void deleteByActivityHistorical(long idActivityHistorical) {
		delete(new Criteria("activityHistoricalId", idActivityHistorical));
	}
	
	/**
	 * Narrows the delete to one section, so rows of other sections under the same historical id
	 * stay.
	 */
	public void deleteByActivityHistoricalAndSection(long idActivityHistorical,  long idSection) {
		delete(new Criteria("activityHistoricalId", idActivityHistorical).and("sectionId", idSection));
	}
	
	public DataResult<RetroalimentationRollback> retrieveByActivityHistorical(long idActivityHistorical) {
		return retrieve(new Criteria("activityHistoricalId", idActivityHistorical));
	}
	
	public DataResult<RetroalimentationRollback> retrieveByActivityHistoricalAndSection(long idActivityHistorical, long idSection) {
		return retrieve(new Criteria("activityHistoricalId", idActivityHistorical).and("sectionId", idSection));
	}
	
	/**
	 * All four ids must match. For example, historical 10, section 3, item 8 and grouping 0 return
	 * only rows whose groupingDuplicateItemId is stored as 0.
	 */
	public DataResult<RetroalimentationRollback> retrieveByActivityHistoricalSectionItemAndGroupingDuplicatedItem(long idActivityHistorical, long idSection, long idItem, long idGroupingDuplicast) {
		return retrieve(new Criteria("activityHistoricalId", idActivityHistorical).and("sectionId", idSection).and("itemId", idItem)
				                                    						   .and("groupingDuplicateItemId", idGroupingDuplicast));
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "id" };
	}

	/**
	 * Reports descending order for the id column named above. With ids 2, 4 and 9 stored, the row
	 * with 9 is meant to come first.
	 */
	@Override
	public boolean useOrderByDesc() {
		return true;
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(RetroalimentationRollback entity) {
		return new Criteria("id", entity.getId());
	}

	@Override
	protected RetroalimentationRollback readFromCursor(Cursor cursor) {
		RetroalimentationRollback retroalimentationRollback = new RetroalimentationRollback();
		retroalimentationRollback.setId(cursor.getLong(cursor.getColumnIndex("id")));
        // The stored integer is turned back into a CustomFieldEntityType through its identifier,
        // the inverse of the getIdentifier call used when writing.
        retroalimentationRollback.setEntityType(CustomFieldEntityType.parseByIdentifier(cursor.getInt(cursor.getColumnIndex("entityType"))));
        retroalimentationRollback.setRecordId(cursor.getLong(cursor.getColumnIndex("recordId")));
        retroalimentationRollback.setCustomFieldId(cursor.getLong(cursor.getColumnIndex("customFieldId")));
        retroalimentationRollback.setReverseOperator(cursor.getString(cursor.getColumnIndex("reverseOperator")));
		retroalimentationRollback.setActivityHistoricalId(cursor.getLong(cursor.getColumnIndex("activityHistoricalId")));
		retroalimentationRollback.setSectionId(cursor.getLong(cursor.getColumnIndex("sectionId")));
		retroalimentationRollback.setItemId(cursor.getLong(cursor.getColumnIndex("itemId")));
		retroalimentationRollback.setGroupingDuplicateItemId(cursor.getLong(cursor.getColumnIndex("groupingDuplicateItemId")));
		retroalimentationRollback.setSectionFieldValue(cursor.getString(cursor.getColumnIndex("sectionFieldValue")));
		return retroalimentationRollback;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(RetroalimentationRollback entity, ContentValues values) {
		// The entity type must be set, since getIdentifier is called on it directly and a null
		// type throws a NullPointerException.
		values.put("entityType",       entity.getEntityType().getIdentifier());
		values.put("recordId",         entity.getRecordId());
		values.put("customFieldId",    entity.getCustomFieldId());
		values.put("reverseOperator",  entity.getReverseOperator());
        values.put("activityHistoricalId",  entity.getActivityHistoricalId());
		values.put("sectionId",             entity.getSectionId());
		values.put("itemId",                entity.getItemId());
		values.put("groupingDuplicateItemId",    entity.getGroupingDuplicateItemId());
		values.put("sectionFieldValue",         entity.getSectionFieldValue());
	}

}
