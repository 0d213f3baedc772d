/*
 * Applies location-to-item links from a sync. A removed flag queues the id for deletion, an
 * unknown id is inserted with its location and item ids, and a known id is left as it is.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.model.LocationItem;
import com.cyvavik.umovandroid.service.CrudService;

import java.util.HashSet;

public class LocationItemExtractor extends com.cyvavik.umovandroid.sync.extraction.EntityExtractor {
    private HashSet<Long> ids;
    private com.cyvavik.umovandroid.service.LocationItemService locationItemService;

    public LocationItemExtractor(android.content.Context context) {
        locationItemService = new com.cyvavik.umovandroid.service.LocationItemService(context);
    }

    @Override
    public void extractRecord(com.cyvavik.umovandroid.sync.extraction.RecordData recordData) {
        // The removed flag comes before the id. The location and item id columns are read only
        // when a new link is created.
        boolean remove = recordData.getNextBooleanAs1Or0();
        long id = recordData.getNextLong();

        if (remove) {
            addIdToBeDeleted(id);
        }else if(!ids.contains(id)) {
            LocationItem locationItem = new LocationItem();
            locationItem.setId(id);
            locationItem.setLocationId(recordData.getNextLong());
            locationItem.setItemId(recordData.getNextLong());

            locationItemService.create(locationItem);
        }
    }

    @Override
    public CrudService getService() {
        return locationItemService;
    }

    @Override
    public void onExtractBegin() {
        // Snapshot of stored ids, taken once per extraction.
        ids = locationItemService.retrieveAllIds();
    }
}
