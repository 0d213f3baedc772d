/*
 * Merges the relationships between tasks and activity tasks sent by the server into the local
 * table. onExtractBegin loads the existing rows into a map keyed by task id and activity task id,
 * and must run before any record is extracted. Each record is then either queued for deletion by
 * its id or created or updated. onExtractEnd deletes the queued ids after the base class's end
 * step.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.TaskActivityTaskRelationshipService;

import java.util.HashMap;

public class TaskActivityTaskRelationshipExtractor extends EntityExtractor {

    private final TaskActivityTaskRelationshipService taskActivityTaskRelationshipService;
    /**
     * Keyed by getKey, e.g. task 12 with activity task 7 gives "12_7"; filled in onExtractBegin
     * and extended with each newly created relationship.
     */
    private final HashMap<String, TaskActivityTaskRelationship> currentRecordsOnTable = new HashMap<>();

    public TaskActivityTaskRelationshipExtractor(Context context) {
        taskActivityTaskRelationshipService = new TaskActivityTaskRelationshipService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        TaskActivityTaskRelationship taskActivityTaskRelationship = new TaskActivityTaskRelationship();

        taskActivityTaskRelationship.setTaskId(recordData.getNextLong());
        taskActivityTaskRelationship.setActivityTaskId(recordData.getNextLong());
        taskActivityTaskRelationship.setExecuted(recordData.getNextBooleanAs1Or0());
        taskActivityTaskRelationship.setFinalized(recordData.getNextBooleanAs1Or0());
        taskActivityTaskRelationship.setMandatoryActivityTaskOnTaskRelationship(recordData.getNextBooleanAs1Or0());
        taskActivityTaskRelationship.setId(recordData.getNextLong());
        // The last field is a delete marker; a marked record is not written, only its id is
        // queued.
        boolean toDelete = recordData.getNextBooleanAs1Or0();

        if(toDelete){
            super.addIdToBeDeleted(taskActivityTaskRelationship.getId());
        }else {
            createOrUpdate(taskActivityTaskRelationship);
        }

    }

    private void createOrUpdate(TaskActivityTaskRelationship taskActivityTaskRelationship) {
        String taskActivityTaskRelationshipKey = getKey(taskActivityTaskRelationship);

        // When the pair already exists, the executed and finalized flags from the local row
        // replace the ones just received, so an update never takes those two flags from the
        // server; the other fields come from the record.
        if (currentRecordsOnTable.containsKey(taskActivityTaskRelationshipKey)) {
            taskActivityTaskRelationship.setExecuted(currentRecordsOnTable.get(taskActivityTaskRelationshipKey).isExecuted());
            taskActivityTaskRelationship.setFinalized(currentRecordsOnTable.get(taskActivityTaskRelationshipKey).isFinalized());

            taskActivityTaskRelationshipService.update(taskActivityTaskRelationship);
        } else {
            // Adding the new record to the map means a second record with the same pair in this
            // extraction takes the update branch and keeps this record's flags.
            currentRecordsOnTable.put(taskActivityTaskRelationshipKey, taskActivityTaskRelationship);
            taskActivityTaskRelationshipService.create(taskActivityTaskRelationship);
        }
    }

    private String getKey(TaskActivityTaskRelationship taskActivityTaskRelationship) {
        return taskActivityTaskRelationship.getTaskId() + "_" + taskActivityTaskRelationship.getActivityTaskId();
    }

    @Override
    public CrudService getService() {
        return taskActivityTaskRelationshipService;
    }

    @Override
    public void onExtractBegin() {
        // Rows that share a task and activity task pair overwrite each other in the map, so the
        // last one retrieved is the one kept.
        for (TaskActivityTaskRelationship taskActivityTaskRelationship : taskActivityTaskRelationshipService.retrieveAll().getQueryResult()) {
            currentRecordsOnTable.put(getKey(taskActivityTaskRelationship), taskActivityTaskRelationship);
        }
    }

    @Override
    public void onExtractEnd() {
        // The base end step runs first, then the ids queued by extractRecord are deleted in one
        // call; when none were queued, delete is not called.
        super.onExtractEnd();

        //Delete the relationships marked for deletion
        if (super.getIdsToBeDeleted().size() > 0) {
            taskActivityTaskRelationshipService.delete(super.getIdsToBeDeleted());
        }

    }
}
