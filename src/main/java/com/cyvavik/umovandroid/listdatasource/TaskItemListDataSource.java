package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.TaskItemService;

public class TaskItemListDataSource extends DefaultEntitiesListDataSource {

    /**
     * Built after the superclass constructor, so getContext() already returns the passed context.
     */
    private TaskItemService taskItemService = new TaskItemService(getContext());

    public TaskItemListDataSource(Context context, TaskExecutionManager taskExecutionManager) {
        super(context, taskExecutionManager);
    }

    @Override
    protected long getRecordId() {
        // Maps the task and item pair to its task item id; both a current task and item are
        // required.
        long taskId = getTaskExecutionManager().getCurrentTask().getId();
        long itemId = getTaskExecutionManager().getCurrentItem().getId();
        return taskItemService.getIdByTaskAndItem(taskId, itemId);
    }
}
