/*
 * Uses the central id of the current task's location as the record for a default entity list; a
 * missing task or location throws NullPointerException.
 */
package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;

public class LocationListDataSource extends DefaultEntitiesListDataSource {

    public LocationListDataSource(Context context, TaskExecutionManager taskExecutionManager) {
        super(context, taskExecutionManager);
    }

    @Override
    protected long getRecordId() {
        return getTaskExecutionManager().getCurrentTask().getLocation().getCentralId();
    }
}
