/*
 * Applies location type records from a sync. Flagged types are queued for deletion, and the rest
 * are created or updated by comparing their ids with those loaded in onExtractBegin.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.model.LocationType;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.LocationTypeService;

import java.util.HashSet;

public class LocationTypeExtractor extends com.cyvavik.umovandroid.sync.extraction.EntityExtractor {
    private HashSet<Long> ids;
    private LocationTypeService locationTypeService;

    public LocationTypeExtractor(android.content.Context context) {
        locationTypeService = new com.cyvavik.umovandroid.service.LocationTypeService(context);
    }

    /**
     * New ids are added to the set, so a repeated id later in the same sync is sent to update.
     */
    private void createOrUpdate(LocationType locationType) {
        if (ids.contains(locationType.getId())) {
            locationTypeService.update(locationType);
        } else {
            ids.add(locationType.getId());
            locationTypeService.create(locationType);
        }
    }

    @Override
    public void extractRecord(com.cyvavik.umovandroid.sync.extraction.RecordData recordData) {
        LocationType locationType = new LocationType();
        locationType.setId(recordData.getNextLong());
        locationType.setDescription(recordData.getNextString());

        // The delete flag is the last column, read after the id and description, so every column
        // is consumed whichever branch runs.
        boolean delete = recordData.getNextBooleanAs1Or0();

        if (delete)
            addIdToBeDeleted(locationType.getId());
        else
            createOrUpdate(locationType);
    }

    @Override
    public CrudService getService() {
        return locationTypeService;
    }

    @Override
    public void onExtractBegin() {
        // Must run before extractRecord, which checks ids.
        ids = locationTypeService.retrieveAllIds();
    }
}
