/*
 * Stores ActivityLocationMix links, which tie an activity task and a location to a mix id, in the
 * ACTIVITYLOCATIONMIX table through the DAO base. Rows are ordered and matched by id, and the four
 * columns are mapped in readFromCursor and written in setContentValuesToCreateOrUpdate.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ActivityLocationMix;
import com.cyvavik.umovandroid.model.DataResult;

public class ActivityLocationMixDAO extends DAO<ActivityLocationMix> {

    public ActivityLocationMixDAO(Context context) {
        super("ACTIVITYLOCATIONMIX", context);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"id"};
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(ActivityLocationMix value) {
        return new Criteria("id", value.getId());
    }

    @Override
    protected ActivityLocationMix readFromCursor(Cursor cursor) {
        ActivityLocationMix activityLocationMix = new ActivityLocationMix();
        activityLocationMix.setId(cursor.getLong(cursor.getColumnIndex("id")));
        activityLocationMix.setActivityTaskId(cursor.getLong(cursor.getColumnIndex("activityTaskId")));
        activityLocationMix.setLocationId(cursor.getLong(cursor.getColumnIndex("locationId")));
        activityLocationMix.setMixId(cursor.getLong(cursor.getColumnIndex("mixId")));
        return activityLocationMix;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(ActivityLocationMix value, ContentValues values) {
        // An id of 0 is left out, so a new link takes whatever id the table gives it.
        if (value.getId() != 0)
            values.put("id", value.getId());
        values.put("activityTaskId", value.getActivityTaskId());
        values.put("locationId", value.getLocationId());
        values.put("mixId", value.getMixId());
    }

    public DataResult<ActivityLocationMix> retrieveByActivityTaskIdAndLocationId(long activityTaskId, long locationId) {
        // Both ids must match. The result can hold several rows if the pair has been stored more
        // than once.
        Criteria criteria = new Criteria("activityTaskId", activityTaskId).and("locationId", locationId);
        return retrieve(criteria);
    }
}
