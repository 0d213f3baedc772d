/*
 * Uses the id of the task the manager is currently executing as the record; with no null check, a
 * missing task throws NullPointerException.
 */
package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;

public class TaskListDataSource extends DefaultEntitiesListDataSource {

    public TaskListDataSource(Context context, TaskExecutionManager taskExecutionManager) {
        super(context, taskExecutionManager);
    }

    @Override
    protected long getRecordId() {
        return getTaskExecutionManager().getCurrentTask().getId();
    }
}
