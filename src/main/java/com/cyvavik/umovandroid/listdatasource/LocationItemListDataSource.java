package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LocationItemService;

public class LocationItemListDataSource extends DefaultEntitiesListDataSource {

    /**
     * Initialized from getContext() during field setup, which runs after the superclass
     * constructor has stored the context.
     */
    private LocationItemService locationItemService = new LocationItemService(getContext());

    public LocationItemListDataSource(Context context, TaskExecutionManager taskExecutionManager) {
        super(context, taskExecutionManager);
    }

    @Override
    protected long getRecordId() {
        // Needs both a current task and a current item; if either is missing this throws.
        long locationId = getTaskExecutionManager().getCurrentTask().getLocationId();
        long itemId = getTaskExecutionManager().getCurrentItem().getId();
        return locationItemService.getIdByLocationAndItem(locationId, itemId);
    }
}
