/*
 * Gathers pairs of task ids (current, new) from the extracted records and applies them in one
 * batch. extractRecord only adds each pair to an in-memory list without touching storage.
 * onExtractEnd hands the whole list to TaskService.changeIds, together with the flag given at
 * construction.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.TaskIdChange;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.ArrayList;
import java.util.List;

public class TaskIdChangeExtractor extends EntityExtractor {

    private TaskService taskService;

    /**
     * Keeps the pairs in record order until onExtractEnd. The list is never cleared, so reusing
     * one instance for a second extraction would resubmit the earlier pairs.
     */
    private List<TaskIdChange> taskIdsChange = new ArrayList<TaskIdChange>();

    private boolean extractionStartedByOnlySendSyncInBackground;

    public TaskIdChangeExtractor(Context context, boolean extractionStartedByOnlySendSyncInBackground) {
        this.taskService = new TaskService(context);
        this.extractionStartedByOnlySendSyncInBackground = extractionStartedByOnlySendSyncInBackground;
    }

    @Override
    public void extractRecord(RecordData recordData) {
        TaskIdChange taskIdChange = new TaskIdChange();
        taskIdChange.setCurrentId(recordData.getNextLong());
        taskIdChange.setNewId(recordData.getNextLong());
        taskIdsChange.add(taskIdChange);
    }

    @Override
    public CrudService getService() {
        return this.taskService;
    }

    @Override
    public void onExtractEnd() {
        // Called even when no records arrived, in which case the list passed is empty.
        this.taskService.changeIds(taskIdsChange, extractionStartedByOnlySendSyncInBackground);
    }
}
