/*
 * Maps rows of the LOCATIONFIELDVALUE table to LocationFieldValue objects and back through the
 * hooks of the generic DAO base. It also adds one lookup that lists the values recorded for a
 * given field. Rows come back ordered by their description text, through the ordering hook.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.LocationFieldValue;

/**
 * Provides methods to execute CRUD operations on database for {@link LocationFieldValue}
 */
public class LocationFieldValueDAO extends DAO<LocationFieldValue> {

    public LocationFieldValueDAO(Context context) {
        super("LOCATIONFIELDVALUE", context);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        // valueDescription is the single sort key, so the values of a field are listed by their
        // text rather than by valueId.
        return new String[] {"valueDescription"};
    }

    @Override
    protected LocationFieldValue readFromCursor(Cursor cursor)
    {
        LocationFieldValue locationFieldValue = new LocationFieldValue();

        // fieldId is an int on the model and is read with getInt, while writes and matching widen
        // it to Long; only values within int range map back unchanged.
        locationFieldValue.setFieldId(cursor.getInt(cursor.getColumnIndex("fieldId")));
        locationFieldValue.setValueId(cursor.getString(cursor.getColumnIndex("valueId")));
        locationFieldValue.setValueDescription(cursor.getString(cursor.getColumnIndex("valueDescription")));

        return locationFieldValue;
    }

    /**
     * Matching is by fieldId and valueId, so a create-or-update driven by this criteria keeps
     * each value of the same field as its own record.
     */
    @Override
    protected Criteria getDefaultCriteriaToCompare(LocationFieldValue locationFieldValue)
    {
        return new Criteria("fieldId", Long.valueOf(locationFieldValue.getFieldId())).and("valueId", locationFieldValue.getValueId());
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(LocationFieldValue locationFieldValue, ContentValues contentValues) {
        contentValues.put("fieldId", Long.valueOf(locationFieldValue.getFieldId()));
        contentValues.put("valueId", locationFieldValue.getValueId());
        contentValues.put("valueDescription", locationFieldValue.getValueDescription());
    }

    public DataResult<LocationFieldValue> retrieveByLocationFieldId(int fieldId) {
        // This filters on fieldId alone, so the result holds every valueId stored for that field,
        // in valueDescription order.
        return retrieve(new Criteria("fieldId", Integer.valueOf(fieldId)));
    }
}
