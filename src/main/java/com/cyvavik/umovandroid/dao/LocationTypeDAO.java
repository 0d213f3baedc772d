/*
 * Converts between LOCATIONTYPE rows and LocationType objects, using the id column both as a
 * written value and as the key for matching an existing row.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.LocationType;

/**
 * Provides methods to execute CRUD operations on database for {@link LocationType}
 */
public class LocationTypeDAO extends DAO<LocationType> {

    public LocationTypeDAO(Context context) {
        super("LOCATIONTYPE", context);
    }

    @Override
    protected LocationType readFromCursor(Cursor cursor)
    {
        LocationType locationType = new LocationType();

        locationType.setId(cursor.getLong(cursor.getColumnIndex("id")));
        locationType.setDescription(cursor.getString(cursor.getColumnIndex("description")));

        return locationType;
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(LocationType locationType)
    {
        // Matching is on id alone, so any LocationType carrying the same id refers to the same
        // row, whatever its description.
        return new Criteria("id", Long.valueOf(locationType.getId()));
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(LocationType locationType, ContentValues contentValues) {
        // The id is always written, including zero, unlike MediaHistoricalDAO, which leaves out a
        // zero id.
        contentValues.put("id", Long.valueOf(locationType.getId()));
        contentValues.put("description", locationType.getDescription());
    }
}
