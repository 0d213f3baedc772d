/*
 * Persists one CheckInCheckOutData row per task, keyed by taskId. Each row holds the last latitude
 * and longitude, a distance, and the start date and time as text. The two overrides write and read
 * the same six columns, so adding a field needs a change in both.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.CheckInCheckOutData;

public class CheckInCheckOutDataDAO extends DAO<CheckInCheckOutData> {

  public CheckInCheckOutDataDAO(Context context) {
    super("CHECKINCHECKOUTDATA", context);
  }

  @Override
  protected Criteria getDefaultCriteriaToCompare(CheckInCheckOutData object) {
    // The task id alone identifies a record; no other column is compared.
    return new Criteria("taskId", object.getTaskId());
  }

  @Override
  protected CheckInCheckOutData readFromCursor(Cursor cursor) {
    CheckInCheckOutData data = new CheckInCheckOutData();
    data.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
    // Coordinates and distance are read as doubles, matching the double values put in
    // setContentValuesToCreateOrUpdate.
    data.setLastLatitude(cursor.getDouble(cursor.getColumnIndex("lastLatitude")));
    data.setLastLongitude(cursor.getDouble(cursor.getColumnIndex("lastLongitude")));
    data.setDistance(cursor.getDouble(cursor.getColumnIndex("distance")));
    data.setStartDate(cursor.getString(cursor.getColumnIndex("startDate")));
    data.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
    return data;
  }

  @Override
  protected void setContentValuesToCreateOrUpdate(CheckInCheckOutData object, ContentValues cValues) {
    cValues.put("taskId", object.getTaskId());
    cValues.put("lastLatitude", object.getLastLatitude());
    cValues.put("lastLongitude", object.getLastLongitude());
    cValues.put("distance", object.getDistance());
    cValues.put("startDate", object.getStartDate());
    cValues.put("startTime", object.getStartTime());

  }

}
