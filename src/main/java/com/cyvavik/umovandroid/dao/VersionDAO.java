/*
 * Stores version strings in the VERSION table, one text column per row. Rows are matched on the
 * version value itself, so writing an identical string is compared against the existing row.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;

public class VersionDAO extends DAO<String> {

	public VersionDAO(Context context) {
		super("VERSION", context);
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(String version) {
		Criteria criteria = new Criteria("version", version);
		return criteria;
	}

	@Override
	protected String readFromCursor(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex("version"));
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(String version, ContentValues contentValues) {
		contentValues.put("version", version);
	}
}
