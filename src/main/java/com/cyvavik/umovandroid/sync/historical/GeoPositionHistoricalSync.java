/*
 * Builds one JSON record per unique geo position returned by GeoPositionHistoricalService and
 * hands each to the JSON base generator under the "coordinates" name. Along the way it collects
 * the positions' ids into a comma-separated string. It receives its Context in generateRecordsData
 * rather than in the constructor, and getIds returns the ids gathered so far.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;

public class GeoPositionHistoricalSync extends JsonEntityHistoricalDataGenerator {

    /**
     * This builder grows with every generateRecordsData call and is not reset here, so a second
     * run appends to the earlier ids.
     */
    private StringBuilder ids = new StringBuilder();

    public GeoPositionHistoricalSync() {
        super("coordinates");
    }

    private void addId(long id) {
        // ", " is added only between ids, so ids 7 and 9 give "7, 9".
        ids.append(ids.length() > 0 ? ", " : "").append(id);
    }

    @Override
    public void generateRecordsData(Context context) {

        GeoPositionHistoricalService service = new GeoPositionHistoricalService(context);

        for (GeoPositionHistorical geoPositionHistorical : service.retrieveUniqueHistoricalsToSend()) {

            // The id is recorded before the record is built, so it is listed even if building the
            // record throws.
            addId(geoPositionHistorical.getId());

            JsonHistoricalRecord record = new JsonHistoricalRecord();

            record.addField("date", geoPositionHistorical.getDate());
            record.addField("hour", geoPositionHistorical.getHour());
            record.addField("latitude", geoPositionHistorical.getLatitude());
            record.addField("longitude", geoPositionHistorical.getLongitude());
            record.addField("locationLatitude", geoPositionHistorical.getLocationLatitude());
            record.addField("locationLongitude", geoPositionHistorical.getLocationLongitude());
            record.addField("action", geoPositionHistorical.getAction());
            record.addField("actionComplement", geoPositionHistorical.getActivityTaskId());
            // A task id of 0 is sent as an empty string; any other value is passed as a Long, so
            // the field gets either a String or a Long.
            record.addField("actionReference", geoPositionHistorical.getTaskId() == 0 ? "" : Long.valueOf(geoPositionHistorical.getTaskId()));
            record.addField("identifier", geoPositionHistorical.getIdentifier());
            record.addField("observation", geoPositionHistorical.getObservation());
            record.addField("provider", geoPositionHistorical.getProvider());
            record.addField("hasGPS", geoPositionHistorical.getHasGPS());
            record.addField("gpsEnabled", geoPositionHistorical.getGpsEnabled());
            record.addField("networkEnabled", geoPositionHistorical.getNetworkEnabled());
            record.addField("phoneBatteryLevel", geoPositionHistorical.getPhoneBatteryLevel());
            record.addField("numberOfRetries", geoPositionHistorical.getNumberOfRetries());
            record.addField("precision", geoPositionHistorical.getPrecision());
            record.addField("distanceLastGeocoordinate", geoPositionHistorical.getDistanceLastGeocoordinate());
            record.addField("distanceLastExecution", geoPositionHistorical.getDistanceLastExecution());
            record.addField("geocoordinateValid", geoPositionHistorical.getGeocoordinateValid());

            this.addRecord(record);

        }
    }

    public String getIds() {
        return ids.toString();
    }
}
