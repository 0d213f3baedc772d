/*
 * Replaces the stored geocoordinate capture policies with those in the current sync.
 * onExtractBegin empties the table, then extractRecord inserts one policy per record with its day
 * of week and its start and end times.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.type.GeocoordinateCapturePolicyDayOfWeekType;

public class GeocoordinateCapturePolicyExtractor extends com.cyvavik.umovandroid.sync.extraction.EntityExtractor {
    private com.cyvavik.umovandroid.service.GeocoordinateCapturePolicyService geocoordinateCapturePolicyService;

    public GeocoordinateCapturePolicyExtractor(android.content.Context context) {
        geocoordinateCapturePolicyService = new com.cyvavik.umovandroid.service.GeocoordinateCapturePolicyService(context);
    }

    @Override
    public void extractRecord(com.cyvavik.umovandroid.sync.extraction.RecordData recordData) {
        com.cyvavik.umovandroid.model.GeocoordinateCapturePolicy geocoordinateCapturePolicy = new com.cyvavik.umovandroid.model.GeocoordinateCapturePolicy();
        // The day of week comes as an integer identifier mapped to
        // GeocoordinateCapturePolicyDayOfWeekType, while the times are kept as the raw strings.
        geocoordinateCapturePolicy.setGeocoordinateCapturePolicyDayOfWeekType(GeocoordinateCapturePolicyDayOfWeekType.parseByIdentifier(recordData.getNextInt()));
        geocoordinateCapturePolicy.setStartTime(recordData.getNextString());
        geocoordinateCapturePolicy.setEndTime(recordData.getNextString());

        geocoordinateCapturePolicyService.create(geocoordinateCapturePolicy);
    }

    @Override
    public com.cyvavik.umovandroid.service.CrudService getService() {
        return geocoordinateCapturePolicyService;
    }

    @Override
    public void onExtractBegin() {
        // Clearing first makes the sync a full replacement, so policies absent from it do not
        // survive.
        geocoordinateCapturePolicyService.deleteAll();
    }
}
