/*
 * Maps EnabledActivity objects to and from rows of the ENABLEDACTIVITY table for the DAO base
 * class, ordering rows by description and matching an entity to a row by its id.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.EnabledActivity;

public class EnabledActivityDAO extends DAO<EnabledActivity>
{
    public EnabledActivityDAO(Context context)
    {
        super("ENABLEDACTIVITY", context);
    }

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[]{"description"};
	}

	@Override
    protected Criteria getDefaultCriteriaToCompare(EnabledActivity entity)
    {
        // Pairs the id column with the entity's own id value, so the match depends on the id being
        // set on the entity passed in.
        return new Criteria("id",entity.getId());
    }

	@Override
	protected EnabledActivity readFromCursor(Cursor cursor) {
		EnabledActivity enabledActivity = new EnabledActivity();
		enabledActivity.setId(cursor.getLong(cursor.getColumnIndex("id")));
		enabledActivity.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		return enabledActivity;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(EnabledActivity entity,	ContentValues contentValues) {
		// The id is written as a column value alongside description, so the row keeps the entity's
		// own id rather than leaving it out.
		contentValues.put("id", entity.getId());
		contentValues.put("description", entity.getDescription());
	}
}
