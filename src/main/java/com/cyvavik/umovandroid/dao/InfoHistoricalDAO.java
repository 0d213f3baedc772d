/*
 * Maps InfoHistorical objects to and from rows of the INFOHISTORICAL table through the generic DAO
 * base. readFromCursor builds one object from one cursor row, column by column.
 * setContentValuesToCreateOrUpdate does the reverse for writes. Rows are matched and ordered by
 * id, and can be deleted either by their activityHistoricalId or by a list of ids.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.InfoHistorical;

import java.util.List;

public class InfoHistoricalDAO extends DAO<InfoHistorical> {

    public InfoHistoricalDAO(Context context) {
        // INFOHISTORICAL is the table name handed to the base class, and every column name used
        // below is read from or written to it.
        super("INFOHISTORICAL", context);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        // Results are ordered by the id column alone.
        return new String[] { "id" };
    }

    /**
     * Removes every row whose activityHistoricalId column equals the given value; if no row
     * matches, nothing is deleted.
     */
    public DataResult<InfoHistorical> deleteByActivityHistoricalId(
            long activityHistoricalId) {
        return delete(new Criteria("activityHistoricalId",
                activityHistoricalId));
    }

    public DataResult<InfoHistorical> deleteSentHistoricals(
            List<Long> activityHistoricalIds) {
        // The values in the list are matched against the row's own id column with an IN criterion,
        // not against activityHistoricalId.
        return delete(new Criteria("id", "IN", activityHistoricalIds));
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(InfoHistorical historical) {
        // An existing row is identified by id alone, so two objects with the same id point at the
        // same row.
        return new Criteria("id", historical.getId());
    }

    @Override
    protected InfoHistorical readFromCursor(Cursor cursor) {
        InfoHistorical historical = new InfoHistorical();

        // Each column is looked up by name rather than by position, so the column order of the
        // query result does not matter.
        historical.setId(cursor.getLong(cursor.getColumnIndex("id")));

        historical.setActivityHistoricalId(cursor.getLong(cursor
                .getColumnIndex("activityHistoricalId")));

        // moment is read as an int while syncCounter below is read as a long, so the stored values
        // must fit those types.
        historical
                .setMoment(cursor.getInt(cursor.getColumnIndex("moment")));

        historical.setDateAndTime(cursor.getString(cursor
                .getColumnIndex("dateAndTime")));

        historical.setPlatformAPILevel(cursor.getString(cursor
                .getColumnIndex("platformAPILevel")));

        historical.setImsi(cursor.getString(cursor.getColumnIndex("imsi")));

        historical.setImei(cursor.getString(cursor.getColumnIndex("imei")));

        historical.setBatteryLevel(cursor.getString(cursor
                .getColumnIndex("batteryLevel")));

        historical.setDeviceSerialNumber(cursor.getString(cursor
                .getColumnIndex("deviceSerialNumber")));

        historical.setDeviceManufacturer(cursor.getString(cursor
                .getColumnIndex("deviceManufacturer")));

        historical.setDeviceModel(cursor.getString(cursor
                .getColumnIndex("deviceModel")));

        historical.setPhoneNumber(cursor.getString(cursor
                .getColumnIndex("phoneNumber")));

        historical.setSignalLevel(cursor.getString(cursor
                .getColumnIndex("signalLevel")));

        historical.setSyncCounter(cursor.getLong(cursor
                .getColumnIndex("syncCounter")));

        historical.setPlatformVersion(cursor.getString(cursor
                .getColumnIndex("platformVersion")));

        historical.setIccid(cursor.getString(cursor.getColumnIndex("iccid")));

        // Stored flags are read as integers and only the value 1 gives true; 0 or any other number
        // gives false.
        historical.setGpsEnabled(cursor.getInt(cursor
                .getColumnIndex("gpsEnabled")) == 1);

        historical.setNetworkEnabled(cursor.getInt(cursor
                .getColumnIndex("networkEnabled")) == 1);

        historical
                .setStatusGooglePlayServices(cursor.getString(cursor
                        .getColumnIndex("statusGooglePlayServices")));

        return historical;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(InfoHistorical historical,
                                                    ContentValues contentValues) {
        // An id of 0 counts as unset, and the id column is then left out of the values; any other
        // id is written as given.
        if (historical.getId() != 0)
            contentValues.put("id", historical.getId());

        contentValues.put("activityHistoricalId",
                historical.getActivityHistoricalId());

        contentValues.put("moment", historical.getMoment());

        contentValues.put("dateAndTime", historical.getDateAndTime());

        contentValues.put("platformAPILevel", historical.getPlatformAPILevel());

        contentValues.put("imsi", historical.getImsi());

        contentValues.put("imei", historical.getImei());

        contentValues.put("batteryLevel", historical.getBatteryLevel());

        contentValues.put("deviceSerialNumber",
                historical.getDeviceSerialNumber());

        contentValues.put("deviceManufacturer",
                historical.getDeviceManufacturer());

        contentValues.put("deviceModel", historical.getDeviceModel());

        contentValues.put("phoneNumber", historical.getPhoneNumber());

        contentValues.put("signalLevel", historical.getSignalLevel());

        contentValues.put("syncCounter", historical.getSyncCounter());

        contentValues.put("platformVersion", historical.getPlatformVersion());

        contentValues.put("iccid", historical.getIccid());

        // Both flags are put in as booleans, and readFromCursor expects them back as the integer 1
        // for true.
        contentValues.put("gpsEnabled", historical.isGpsEnabled());

        contentValues.put("networkEnabled", historical.isNetworkEnabled());

        contentValues.put("statusGooglePlayServices",
                historical.getStatusGooglePlayServices());

    }
}
