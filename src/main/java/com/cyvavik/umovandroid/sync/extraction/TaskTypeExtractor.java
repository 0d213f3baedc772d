/*
 * Creates, updates or deletes task types from extracted records. onExtractBegin loads the stored
 * ids. Each record is read in full first; then the excluded flag either queues the central id for
 * deletion or passes the type to createOrUpdate, which updates it if its central id is known and
 * otherwise creates it.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.TaskTypeService;

import java.util.HashSet;

public class TaskTypeExtractor extends EntityExtractor {

    private final TaskTypeService taskTypeService;
    /**
     * Snapshot of stored ids taken in onExtractBegin; it is not extended when a type is created.
     */
    private HashSet<Long> ids;

    public TaskTypeExtractor(Context context) {
        this.taskTypeService = new TaskTypeService(context);
    }

    private void createOrUpdate(TaskType taskType) {
        if (ids.contains(taskType.getCentralId())) {
            taskTypeService.update(taskType);
        }else{
            taskTypeService.create(taskType);
        }
    }

    @Override
    public void extractRecord(RecordData recordData) {
        TaskType taskType = new TaskType();
        taskType.setCentralId(recordData.getNextLong());
        taskType.setDescription(recordData.getNextString());
        // The excluded flag is read in its column position but only acted on after the remaining
        // columns are consumed.
        boolean excluded = recordData.getNextBooleanAs1Or0();
        taskType.setHasEarlyStart(recordData.getNextBooleanAs1Or0());
        taskType.setHasLateStart(recordData.getNextBooleanAs1Or0());
        taskType.setHasEarlyEnd(recordData.getNextBooleanAs1Or0());
        taskType.setHasLateEnd(recordData.getNextBooleanAs1Or0());
        taskType.setAlternativeId(recordData.getNextString());
        // Any positive value enables chat, so 1 or 2 give true and 0 or a negative value give
        // false.
        taskType.setEnableChat(recordData.getNextInt() > 0);

        if (excluded) {
            addIdToBeDeleted(taskType.getCentralId());
        }else{
            createOrUpdate(taskType);
        }
    }

    @Override
    public CrudService getService() {
        return taskTypeService;
    }

    @Override
    public void onExtractBegin() {
        ids = taskTypeService.retrieveAllIds();
    }
}
