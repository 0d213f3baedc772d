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
        // Maps the task and item pair to its task item id; without a current item there is no
        // record (0), as in ItemListDataSource.
        if (getTaskExecutionManager().getCurrentItem() == null) {
            return 0;
        }
        long taskId = getTaskExecutionManager().getCurrentTask().getId();
        long itemId = getTaskExecutionManager().getCurrentItem().getId();
        return taskItemService.getIdByTaskAndItem(taskId, itemId);
    }
}
