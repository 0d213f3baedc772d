/*
 * Replaces the stored location field definitions. onExtractBegin deletes them all, and
 * extractRecord inserts one LocationField per record.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.LocationFieldService;

public class LocationFieldExtractor extends com.cyvavik.umovandroid.sync.extraction.EntityExtractor {
    private LocationFieldService locationFieldService;

    public LocationFieldExtractor(android.content.Context context) {
        locationFieldService = new LocationFieldService(context);
    }

    @Override
    public void extractRecord(com.cyvavik.umovandroid.sync.extraction.RecordData recordData) {
        LocationField locationField = new LocationField();
        // The field id is read as an int here. Two columns are skipped unused to keep the reads
        // aligned with the record: the one after showOnView and the last one.
        locationField.setFieldId(recordData.getNextInt());
        locationField.setShowOnView(recordData.getNextBooleanAs1Or0());
        recordData.skip();
        locationField.setShowOnEdit(recordData.getNextBooleanAs1Or0());
        locationField.setMandatory(recordData.getNextBooleanAs1Or0());
        locationField.setValue(recordData.getNextString());
        locationField.setExhibitionIndex(recordData.getNextInt());
        recordData.skip();

        locationFieldService.create(locationField);
    }

    @Override
    public CrudService getService() {
        return locationFieldService;
    }

    @Override
    public void onExtractBegin() {
        // Clearing first makes definitions missing from the sync disappear instead of lingering.
        locationFieldService.deleteAll();
    }
}
