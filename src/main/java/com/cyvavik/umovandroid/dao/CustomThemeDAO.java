/*
 * Maps the single-purpose CUSTOMTHEME table to CustomTheme objects, reading and writing a primary
 * colour, a button icon group and a flag for showing field type icons.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;

public class CustomThemeDAO extends DAO<CustomTheme> {

    public CustomThemeDAO(Context context) {
        super("CUSTOMTHEME", context);
    }

    @Override
    protected CustomTheme readFromCursor(Cursor cursor) {
        CustomTheme customTheme = new CustomTheme();
        // No column checks are made, unlike CustomFieldValueDAO, so the cursor must contain all
        // three columns.
        customTheme.setComponentsPrimaryColor(cursor.getInt(cursor.getColumnIndex("componentsPrimaryColor")));
        customTheme.setButtonsIconsGroup(cursor.getInt(cursor.getColumnIndex("buttonsIconsGroup")));
        // The flag is stored as an integer, and only the value 1 reads back as true.
        customTheme.setShowFieldTypeIcon(cursor.getInt(cursor.getColumnIndex("showFieldTypeIcon")) == 1);
        return customTheme;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(CustomTheme object, ContentValues contentValues) {
        contentValues.put("componentsPrimaryColor", object.getComponentsPrimaryColor());
        contentValues.put("buttonsIconsGroup", object.getButtonsIconsGroup());
        // ContentValues stores the Boolean so that SQLite keeps true as 1, which readFromCursor
        // expects.
        contentValues.put("showFieldTypeIcon", object.isShowFieldTypeIcon());
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(CustomTheme object) {
        return null;
    }
}
