/*
 * Finds the location item record that links the current task's location to the current item, for a
 * default entity list.
 */
package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LocationItemService;

public class LocationItemListDataSource extends DefaultEntitiesListDataSource {

    private LocationItemService locationItemService = new LocationItemService(getContext());

    public LocationItemListDataSource(Context context, TaskExecutionManager taskExecutionManager) {
        super(context, taskExecutionManager);
    }

    @Override
    protected long getRecordId() {
        // Without a current item there is no record (0), as in ItemListDataSource; a missing
        // current task throws.
        if (getTaskExecutionManager().getCurrentItem() == null) {
            return 0;
        }
        long locationId = getTaskExecutionManager().getCurrentTask().getLocationId();
        long itemId = getTaskExecutionManager().getCurrentItem().getId();
        // The service maps the location and item pair to the id of the record linking them.
        return locationItemService.getIdByLocationAndItem(locationId, itemId);
    }
}
