/*
 * Syncs task items against the ids already stored. onExtractBegin loads those ids. Each record
 * starts with an excluded flag and an item id: excluded ids are queued for deletion, ids not yet
 * stored are created with their task and item ids, and ids already stored are left unchanged.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.TaskItem;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.TaskItemService;

import java.util.HashSet;

public class TaskItemExtractor extends EntityExtractor {
    private TaskItemService taskItemService;

    /**
     * Snapshot taken in onExtractBegin; creates in extractRecord do not add to it.
     */
    private HashSet<Long> ids;

    public TaskItemExtractor(Context context) {
        this.taskItemService = new TaskItemService(context);
    }


    @Override
    public void extractRecord(RecordData recordData) {

        boolean excluded = recordData.getNextBooleanAs1Or0();
        long taskItemId = recordData.getNextLong();
        if (excluded) {
            addIdToBeDeleted(taskItemId);
        } else if(!ids.contains(taskItemId)){
            TaskItem taskItem = new TaskItem();
            taskItem.setId(taskItemId);
            taskItem.setTaskId(recordData.getNextLong());
            taskItem.setItemId(recordData.getNextLong());
            taskItemService.create(taskItem);
        }
    }

    @Override
    public CrudService getService() {
        return taskItemService;
    }

    @Override
    public void onExtractBegin() {
        this.ids = this.taskItemService.retrieveAllIds();
    }
}
