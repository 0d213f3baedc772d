/*
 * Keeps a single-column table of task ids in which the record is the Long id itself. Reading,
 * writing, matching and ordering all go through the id column.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;

public class TaskConferenceDAO extends DAO<Long> {
    public TaskConferenceDAO(Context context) {
        super("TASKCONFERENCE", context);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(Long task) {
        return new Criteria("id", task);
    }

    @Override
    protected Long readFromCursor(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no id column.
        return cursor.getLong(cursor.getColumnIndexOrThrow("id"));
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(Long task, ContentValues values) {
        values.put("id",task);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"id"};
    }
}
