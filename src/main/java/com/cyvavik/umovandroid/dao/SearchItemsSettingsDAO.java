package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SearchItemsSettings;

/**
 * Data access for SEARCHITEMSSETTINGS: the item fields (a custom field id, "description" or
 * "alternativeId") a section searches items by, and whether each one is used in the search.
 */
public class SearchItemsSettingsDAO extends DAO<SearchItemsSettings> {

	public SearchItemsSettingsDAO(Context context) {
		super("SEARCHITEMSSETTINGS", context);
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(SearchItemsSettings searchItemsSettings) {
		return new Criteria("id", searchItemsSettings.getId());
	}

	/**
	 * This runs a query that returns a single count. Any exception is printed and turned into 0,
	 * so the exists checks below answer false when the query fails instead of throwing.
	 */
	private int count(String sql, String... args) {
		Cursor cursor = null;
		try {
			cursor = getDataBaseManager().getReadableDatabase().rawQuery(sql, args);
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			closeCursor(cursor);
		}
	}

	public DataResult<SearchItemsSettings> retrieveBySectionId(long sectionId) {
		return retrieve("select * from SEARCHITEMSSETTINGS where sectionId = ? order by id", String.valueOf(sectionId));
	}

	public DataResult<SearchItemsSettings> getCriterionsBySectionIdAndToConsultTrue(long sectionId) {
		// toConsult is stored as 1 or 0, so "= 1" selects exactly the settings marked for use in
		// the search.
		return retrieve("select * from SEARCHITEMSSETTINGS where sectionId = ? and toConsult = 1 order by id", String.valueOf(sectionId));
	}

	public boolean existsSearchItemsSettingsBySectionId(long sectionId) {
		return count("select count(*) from SEARCHITEMSSETTINGS where sectionId = ?", String.valueOf(sectionId)) > 0;
	}

	public boolean existsAtLeastOneCriteriaForConsult(long sectionId) {
		return count("select count(*) from SEARCHITEMSSETTINGS where sectionId = ? and toConsult = 1", String.valueOf(sectionId)) > 0;
	}

	public void deleteBySection(long sectionId) {
		try {
			// A failed delete is printed and not rethrown, so the caller gets no signal either
			// way.
			getDataBaseManager().getSqLiteDatabase().delete(getTableName(), "sectionId = ?", new String[] {String.valueOf(sectionId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected SearchItemsSettings readFromCursor(Cursor cursor) {
		SearchItemsSettings searchItemsSettings = new SearchItemsSettings();
		searchItemsSettings.setId(cursor.getLong(cursor.getColumnIndex("id")));
		searchItemsSettings.setSectionId(cursor.getLong(cursor.getColumnIndex("sectionId")));
		searchItemsSettings.setRecordId(cursor.getString(cursor.getColumnIndex("recordId")));
		// Flags are stored as 1 or 0, and any other stored value reads as false.
		searchItemsSettings.setCustomField(cursor.getInt(cursor.getColumnIndex("customField")) == 1);
		searchItemsSettings.setToConsult(cursor.getInt(cursor.getColumnIndex("toConsult")) == 1);
		return searchItemsSettings;
	}

	/**
	 * The id is written only when set, so a new setting gets one from the database.
	 */
	@Override
	protected void setContentValuesToCreateOrUpdate(SearchItemsSettings searchItemsSettings, ContentValues values) {
		if (searchItemsSettings.getId() != 0) {
			values.put("id", searchItemsSettings.getId());
		}
		values.put("sectionId", searchItemsSettings.getSectionId());
		values.put("recordId", searchItemsSettings.getRecordId());
		values.put("customField", searchItemsSettings.isCustomField() ? 1 : 0);
		values.put("toConsult", searchItemsSettings.getToConsult() ? 1 : 0);
	}
}
