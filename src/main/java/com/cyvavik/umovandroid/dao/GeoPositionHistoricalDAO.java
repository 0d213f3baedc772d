/*
 * Stores geoposition records in GEOPOSITIONHISTORICAL through the generic DAO base and selects
 * those that are ready to send. A record can be sent when its action is 2, or when its action is 3
 * and it is complete, not on going and marked activitySynchronized. getHistoricalsToSendCount and
 * retrieveHistoricalsToSend share one criteria builder, so the count and the list agree.
 * markCompletedActivitiesAsSynchronized, setAllToNotOnGoing and
 * updateToActivityCompleteByIdentifier change the flags that this criteria tests, which is how
 * action 3 records become ready to send. replaceTaskIdWithCentralId rewrites the taskId of stored
 * records from a local id to a central one.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;

import java.util.List;

public class GeoPositionHistoricalDAO extends DAO<GeoPositionHistorical> {

    public GeoPositionHistoricalDAO(Context context) {
        super("GEOPOSITIONHISTORICAL", context);
    }

    /**
     * Builds the single criteria behind both the count and the retrieval of sendable rows. A row
     * with action 3 that is complete and synchronized but still on going is excluded; for action 2
     * none of the flags are checked.
     */
    private Criteria createCriteriaForHistoricalsThatCanBeSent() {
        Criteria criteria = new Criteria("action", 2);
        criteria.or(new Criteria("action", 3).and("complete", true).and("onGoing", false).and("activitySynchronized", true));
        return criteria;
    }

    @Override
    public List<GeoPositionHistorical> cursorToList(Cursor cursor, boolean closeCursor) {
        return super.cursorToList(cursor, closeCursor);
    }

    /**
     * Deletes every row carrying that identifier.
     */
    public DataResult<GeoPositionHistorical> deleteByIdentifier(String identifier) {
        return delete(new Criteria("identifier", identifier));
    }

    public DataResult<GeoPositionHistorical> deleteByIds(String ids) {
        if (ids != null && ids.length() > 0)
            return delete(new Criteria("" + "id in (" + ids + ")"));
        // With null or empty ids no delete is issued, and a new DataResult constructed with true
        // is returned.
        return new DataResult<GeoPositionHistorical>(true, "", null);
    }

    public int getHistoricalsToSendCount() {
        Criteria criteria = createCriteriaForHistoricalsThatCanBeSent();
        return getRecordsCount(criteria);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"id"};
    }

    /**
     * Counts rows of the identifier whose latitude and longitude are both non-zero. A row at
     * latitude 0.0 and longitude -51.2 is not counted, because the latitude test fails.
     */
    public int getValidCoordinatesCountByIdentifier(String identifier) {
        Criteria criteria = new Criteria("identifier", identifier).and(
                "latitude",
                "!=",
                0.0d).and("longitude",
                "!=",
                0.0d);
        return getRecordsCount(criteria);
    }

    /**
     * Sets activitySynchronized on every action 3 row marked complete, whether or not it is on
     * going; those that are not on going then meet the send criteria.
     */
    public void markCompletedActivitiesAsSynchronized() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("activitySynchronized", true);
        Criteria criteria = new Criteria("action", 3).and(
                "complete",
                true);
        update(contentValues, criteria);
    }

    /**
     * Replaces the local task id of the historicals with the central id
     *
     * @param localActivityId local activity task id
     * @param centralId       central activity task id
     * @return result of the update
     */
    public DataResult<GeoPositionHistorical> replaceTaskIdWithCentralId(long localActivityId, long centralId) {
        // Every row whose taskId equals the local id gets the central id; activityTaskId is not
        // touched.
        Criteria criteria = new Criteria("taskId", localActivityId);
        ContentValues contentValues = new ContentValues();
        contentValues.put("taskId", centralId);
        return update(contentValues, criteria);
    }

    /**
     * Returns the first row with the identifier, taken from the query result through
     * getFirstElementFromQueryResult.
     */
    public GeoPositionHistorical retrieveByIdentifier(String identifier) {
        DataResult<GeoPositionHistorical> dataResult = retrieve(new Criteria("identifier",
                identifier));
        return dataResult.getFirstElementFromQueryResult();
    }

    public DataResult<GeoPositionHistorical> retrieveByTask(long taskId) {
        return retrieve(new Criteria("taskId", taskId));
    }

    /**
     * Lists all historicals of activities that must be send to server
     *
     * @return list of historicals
     */
    public DataResult<GeoPositionHistorical> retrieveHistoricalsToSend() {
        Criteria criteria = createCriteriaForHistoricalsThatCanBeSent();
        return retrieve(criteria);
    }

    /**
     * Clears onGoing on every row still flagged, which lets complete, synchronized action 3 rows
     * meet the send criteria.
     */
    public DataResult<GeoPositionHistorical> setAllToNotOnGoing() {
        Criteria criteria = new Criteria("onGoing", true);
        ContentValues values = new ContentValues();
        values.put("onGoing", false);
        return update(values, criteria);
    }

    /**
     * Maps the current cursor row by column name. complete, onGoing and activitySynchronized
     * become true only for a stored 1, while hasGPS, gpsEnabled, networkEnabled and
     * geocoordinateValid are kept as integers.
     */
    @Override
    protected GeoPositionHistorical readFromCursor(Cursor cursor) {
        GeoPositionHistorical geoPositionHistorical = new GeoPositionHistorical();
        geoPositionHistorical.setId(cursor.getLong(cursor.getColumnIndex("id")));
        geoPositionHistorical.setDate(cursor.getString(cursor.getColumnIndex("date")));
        geoPositionHistorical.setHour(cursor.getString(cursor.getColumnIndex("hour")));
        geoPositionHistorical.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
        geoPositionHistorical.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
        geoPositionHistorical.setLocationLatitude(cursor.getDouble(cursor.getColumnIndex("locationLatitude")));
        geoPositionHistorical.setLocationLongitude(cursor.getDouble(cursor.getColumnIndex("locationLongitude")));
        geoPositionHistorical.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
        geoPositionHistorical.setAction(cursor.getInt(cursor.getColumnIndex("action")));
        geoPositionHistorical.setActivityTaskId(cursor.getLong(cursor.getColumnIndex("activityTaskId")));
        geoPositionHistorical.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
        // The complete column fills activityComplete, matching the column written in
        // setContentValuesToCreateOrUpdate.
        geoPositionHistorical.setActivityComplete(cursor.getInt(cursor.getColumnIndex("complete")) == 1);
        geoPositionHistorical.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
        geoPositionHistorical.setOnGoing(cursor.getInt(cursor.getColumnIndex("onGoing")) == 1);
        geoPositionHistorical.setProvider(cursor.getString(cursor.getColumnIndex("provider")));
        geoPositionHistorical.setHasGPS(cursor.getInt(cursor.getColumnIndex("hasGPS")));
        geoPositionHistorical.setGpsEnabled(cursor.getInt(cursor.getColumnIndex("gpsEnabled")));
        geoPositionHistorical.setNetworkEnabled(cursor.getInt(cursor.getColumnIndex("networkEnabled")));
        geoPositionHistorical.setPhoneBatteryLevel(cursor.getInt(cursor.getColumnIndex("phoneBatteryLevel")));
        geoPositionHistorical.setNumberOfRetries(cursor.getInt(cursor.getColumnIndex("numberOfRetries")));
        geoPositionHistorical.setActivitySynchronized(cursor.getInt(cursor.getColumnIndex("activitySynchronized")) == 1);
        geoPositionHistorical.setPrecision(cursor.getLong(cursor.getColumnIndex("precision")));
        geoPositionHistorical.setDistanceLastGeocoordinate(cursor.getDouble(cursor.getColumnIndex("distanceLastGeocoordinate")));
        geoPositionHistorical.setDistanceLastExecution(cursor.getDouble(cursor.getColumnIndex("distanceLastExecution")));
        geoPositionHistorical.setGeocoordinateValid(cursor.getInt(cursor.getColumnIndex("geocoordinateValid")));
        return geoPositionHistorical;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(GeoPositionHistorical geoPositionHistorical, ContentValues contentValues) {
        // A zero id is left out of the values so the row is not stored with id 0; a non-zero id is
        // written as given.
        if (geoPositionHistorical.getId() != 0)
            contentValues.put("id", geoPositionHistorical.getId());
        contentValues.put("date", geoPositionHistorical.getDate());
        contentValues.put("hour", geoPositionHistorical.getHour());
        contentValues.put("latitude", geoPositionHistorical.getLatitude());
        contentValues.put("longitude", geoPositionHistorical.getLongitude());
        contentValues.put("locationLatitude", geoPositionHistorical.getLocationLatitude());
        contentValues.put("locationLongitude", geoPositionHistorical.getLocationLongitude());
        contentValues.put("taskId", geoPositionHistorical.getTaskId());
        contentValues.put("action", geoPositionHistorical.getAction());
        contentValues.put("activityTaskId", geoPositionHistorical.getActivityTaskId());
        contentValues.put("identifier", geoPositionHistorical.getIdentifier());
        // complete and onGoing are written explicitly as 1 or 0, the values readFromCursor
        // compares with 1.
        contentValues.put("complete", geoPositionHistorical.isActivityComplete() ? 1 : 0);
        contentValues.put("observation", geoPositionHistorical.getObservation());
        contentValues.put("onGoing", geoPositionHistorical.isOnGoing() ? 1 : 0);
        contentValues.put("provider", geoPositionHistorical.getProvider());
        contentValues.put("hasGPS", geoPositionHistorical.getHasGPS());
        contentValues.put("gpsEnabled", geoPositionHistorical.getGpsEnabled());
        contentValues.put("networkEnabled", geoPositionHistorical.getNetworkEnabled());
        contentValues.put("phoneBatteryLevel", geoPositionHistorical.getPhoneBatteryLevel());
        contentValues.put("numberOfRetries", geoPositionHistorical.getNumberOfRetries());
        contentValues.put("activitySynchronized", geoPositionHistorical.isActivitySynchronized());
        contentValues.put("precision", geoPositionHistorical.getPrecision());
        contentValues.put("distanceLastGeocoordinate", geoPositionHistorical.getDistanceLastGeocoordinate());
        contentValues.put("distanceLastExecution", geoPositionHistorical.getDistanceLastExecution());
        contentValues.put("geocoordinateValid", geoPositionHistorical.getGeocoordinateValid());
    }

    public DataResult<GeoPositionHistorical> updateToActivityCompleteByIdentifier(String identifier,
                                                                                  boolean activityComplete) {
        Criteria criteria = new Criteria("identifier", identifier);
        ContentValues contentValues = new ContentValues();
        // Changes only complete; onGoing and activitySynchronized still decide whether an action 3
        // row is sent.
        contentValues.put("complete", activityComplete);
        return update(contentValues, criteria);
    }

    /**
     * Identifies a row by its id alone for the base DAO.
     */
    @Override
    protected Criteria getDefaultCriteriaToCompare(GeoPositionHistorical geoPositionHistorical) {
        return new Criteria("id", geoPositionHistorical.getId());
    }
}
