/*
 * Replaces the stored location field values. onExtractBegin deletes them all, and extractRecord
 * inserts one value per record, pairing a value id and description with a field id.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.model.LocationFieldValue;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.LocationFieldValueService;

public class LocationFieldValueExtractor extends com.cyvavik.umovandroid.sync.extraction.EntityExtractor {
    private LocationFieldValueService locationFieldValueService;

    public LocationFieldValueExtractor(android.content.Context context) {
        locationFieldValueService = new LocationFieldValueService(context);
    }

    @Override
    public void extractRecord(com.cyvavik.umovandroid.sync.extraction.RecordData recordData) {
        LocationFieldValue locationFieldValue = new LocationFieldValue();
        // The value id is read as a string, while the field id that follows is an int.
        locationFieldValue.setValueId(recordData.getNextString());
        locationFieldValue.setFieldId(recordData.getNextInt());
        locationFieldValue.setValueDescription(recordData.getNextString());

        locationFieldValueService.create(locationFieldValue);
    }

    @Override
    public CrudService getService() {
        return locationFieldValueService;
    }

    @Override
    public void onExtractBegin() {
        // Emptying the table first means only values from this sync remain.
        locationFieldValueService.deleteAll();
    }
}
