/*
 * Picks the record for a default entity list from the item the task execution manager currently
 * holds; when no item is current, the record id is 0.
 */
package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;

public class ItemListDataSource extends DefaultEntitiesListDataSource {

    public ItemListDataSource(Context context, TaskExecutionManager taskExecutionManager) {
        super(context, taskExecutionManager);
    }

    @Override
    protected long getRecordId() {
        if(getTaskExecutionManager().getCurrentItem() != null) {
            return getTaskExecutionManager().getCurrentItem().getId();
        }

        return 0;
    }
}
