/*
 * Maps ADDITIONALITEMINFO rows, which are text info keyed by location, section and item, to
 * AdditionalItemInfo objects and back. Both directions use the same five columns including id, and
 * records are identified by id alone.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.AdditionalItemInfo;

public class AdditionalItemInfoDAO extends
		DAO<AdditionalItemInfo> {

	public AdditionalItemInfoDAO(Context context) {
		super("ADDITIONALITEMINFO", context);
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(
			AdditionalItemInfo additionalItemInfo) {
		return new Criteria("id", additionalItemInfo.getId());
	}
	
	@Override
	protected AdditionalItemInfo readFromCursor(Cursor cursor) {
		AdditionalItemInfo additionalItemInfo = new AdditionalItemInfo();
		
		additionalItemInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
		additionalItemInfo.setLocationId(cursor.getLong(cursor.getColumnIndex("locationId")));
		additionalItemInfo.setSectionId(cursor.getLong(cursor.getColumnIndex("sectionId")));
		additionalItemInfo.setItemId(cursor.getLong(cursor.getColumnIndex("itemId")));
		additionalItemInfo.setInfo(cursor.getString(cursor.getColumnIndex("info")));
		
		return additionalItemInfo;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(
			AdditionalItemInfo additionalItemInfo, ContentValues values) {
		values.put("id", additionalItemInfo.getId());
		values.put("locationId", additionalItemInfo.getLocationId());
		values.put("sectionId", additionalItemInfo.getSectionId());
		values.put("itemId", additionalItemInfo.getItemId());
		values.put("info", additionalItemInfo.getInfo());
	}

	public boolean hasAdditionalItemInfoByLocationAndSection(long locationId, long sectionId) {
		// Gives true when at least one row matches both locationId and sectionId, whatever its
		// itemId. The count is done by the inherited getRecordsCount.
		Criteria criteria = new Criteria("locationId", locationId);
		criteria.and("sectionId", sectionId);
		return getRecordsCount(criteria) > 0;
	}
}
