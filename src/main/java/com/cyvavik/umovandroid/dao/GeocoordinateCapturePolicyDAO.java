/*
 * Reads and writes geocoordinate capture policies, each a day of week with a start and end time,
 * in GEOCOORDINATECAPTUREPOLICY through the generic DAO base. The day is stored as the integer
 * identifier of GeocoordinateCapturePolicyDayOfWeekType and parsed back into that type on read.
 * For that reason getCurrentDayOfWeekPolicies must be given a value from the same identifier set.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.GeocoordinateCapturePolicy;
import com.cyvavik.umovandroid.type.GeocoordinateCapturePolicyDayOfWeekType;

public class GeocoordinateCapturePolicyDAO extends DAO<GeocoordinateCapturePolicy> {

    public GeocoordinateCapturePolicyDAO(Context context) {
        super("GEOCOORDINATECAPTUREPOLICY", context);
    }

    /**
     * Returns every policy stored for the given day, one row per time window.
     */
    public DataResult<GeocoordinateCapturePolicy> getCurrentDayOfWeekPolicies(int currentDayOfWeek) {
        Criteria criteria = new Criteria("dayOfWeek", currentDayOfWeek);
        return retrieve(criteria);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(GeocoordinateCapturePolicy geocoordinateCapturePolicy) {
        return new Criteria("id", geocoordinateCapturePolicy.getId());
    }

    @Override
    protected GeocoordinateCapturePolicy readFromCursor(Cursor cursor) {
        GeocoordinateCapturePolicy geocoordinateCapturePolicy = new GeocoordinateCapturePolicy();
        geocoordinateCapturePolicy.setId(cursor.getLong(cursor.getColumnIndex("id")));
        geocoordinateCapturePolicy.setGeocoordinateCapturePolicyDayOfWeekType(
                GeocoordinateCapturePolicyDayOfWeekType.parseByIdentifier(cursor.getInt(cursor.getColumnIndex("dayOfWeek")))
        );
        geocoordinateCapturePolicy.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
        geocoordinateCapturePolicy.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));

        return geocoordinateCapturePolicy;
    }

    /**
     * The id column is not written, so ids are left to the table, while readFromCursor reads id
     * back and the compare criteria match on it. The day type must not be null, since its
     * identifier is read.
     */
    @Override
    protected void setContentValuesToCreateOrUpdate(GeocoordinateCapturePolicy geocoordinateCapturePolicy,
                                                    ContentValues contentValues) {
        contentValues.put("dayOfWeek", geocoordinateCapturePolicy.getGeocoordinateCapturePolicyDayOfWeekType().getIdentifier());
        contentValues.put("startTime", geocoordinateCapturePolicy.getStartTime());
        contentValues.put("endTime", geocoordinateCapturePolicy.getEndTime());
    }

}
