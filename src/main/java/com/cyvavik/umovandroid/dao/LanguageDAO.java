/*
 * Stores key and expression string pairs in the LANGUAGE table, with each row identified by its
 * key.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Language;

public class LanguageDAO extends DAO<Language> {

    public LanguageDAO(Context context) {
        super("LANGUAGE", context);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(Language language) {
        // Rows are matched by key alone, so two Language objects with the same key count as the
        // same row.
        return new Criteria("key", language.getKey());
    }

    @Override
    protected Language readFromCursor(Cursor cursor) {
        Language language = new Language();
        language.setKey(cursor.getString(cursor.getColumnIndex("key")));
        language.setExpression(cursor.getString(cursor.getColumnIndex("expression")));
        return language;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(Language language,
                                                    ContentValues contentValues) {
        // Only key and expression are written, which are the same two fields that readFromCursor
        // fills.
        contentValues.put("key", language.getKey());
        contentValues.put("expression", language.getExpression());
    }
}
