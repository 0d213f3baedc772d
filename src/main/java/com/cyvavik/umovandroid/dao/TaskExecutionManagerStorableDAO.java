/*
 * Persists an execution position as a record of ids: current task, task type, activity type,
 * activity task, section, master group, item group, item and activity historical, plus whether the
 * activity task is finalized. Records are matched by id. The write and read mappings cover the
 * same eleven columns, so a saved record reads back with the same field values.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.TaskExecutionManagerStorable;

public class TaskExecutionManagerStorableDAO extends DAO<TaskExecutionManagerStorable> {

    public TaskExecutionManagerStorableDAO(Context context) {
        super("TASKEXECUTIONMANAGERSTORABLE", context);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(TaskExecutionManagerStorable record) {
        return new Criteria("id", record.getId());
    }

    @Override
    protected TaskExecutionManagerStorable readFromCursor(Cursor cursor) {
        // Every column is read by name, so the column order in the table does not matter here.
        TaskExecutionManagerStorable taskExecutionManager = new TaskExecutionManagerStorable();

        taskExecutionManager.setId(cursor.getLong(cursor.getColumnIndex("id")));
        taskExecutionManager.setCurrentTaskId(cursor.getLong(cursor.getColumnIndex("currentTaskId")));
        taskExecutionManager.setCurrentActivityTypeId(cursor.getLong(cursor.getColumnIndex
                ("currentActivityTypeId")));

        taskExecutionManager.setCurrentActivityTaskId(cursor.getLong(cursor.getColumnIndex
                ("currentActivityTaskId")));

        taskExecutionManager.setCurrentSectionId(cursor.getLong(cursor.getColumnIndex
                ("currentSectionId")));
        taskExecutionManager.setCurrentMasterGroupId(cursor.getLong(cursor.getColumnIndex
                ("currentMasterGroupId")));
        taskExecutionManager.setCurrentItemGroupId(cursor.getLong(cursor.getColumnIndex
                ("currentItemGroupId")));
        taskExecutionManager.setCurrentItemId(cursor.getLong(cursor.getColumnIndex("currentItemId")));
        taskExecutionManager.setCurrentActivityHistoricalId(
                cursor.getLong(cursor.getColumnIndex("currentActivityHistoricalId")));

        // The finalized flag is stored as 1 or 0, and anything other than 1 reads as false.
        taskExecutionManager.setActivityTaskFinalized(cursor.getInt(cursor.getColumnIndex
                ("activityTaskFinalized")) == 1);

        taskExecutionManager.setCurrentTaskTypeId(cursor.getLong(cursor.getColumnIndex
                ("currentTaskTypeId")));

        return taskExecutionManager;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(TaskExecutionManagerStorable record, ContentValues values) {
        // An id of 0 is left out of the values, so a record with id 0 never writes 0 into the id
        // column.
        if (record.getId() != 0) {
            values.put("id", record.getId());
        }

        // The ten remaining columns are written every time, zeros included, so saving a record
        // overwrites any position field it leaves at 0.
        values.put("currentTaskId", record.getCurrentTaskId());
        values.put("currentActivityTypeId", record.getCurrentActivityTypeId());
        values.put("currentActivityTaskId", record.getCurrentActivityTaskId());
        values.put("currentSectionId", record.getCurrentSectionId());
        values.put("currentMasterGroupId", record.getCurrentMasterGroupId());
        values.put("currentItemGroupId", record.getCurrentItemGroupId());
        values.put("currentItemId", record.getCurrentItemId());
        values.put("currentActivityHistoricalId", record.getCurrentActivityHistoricalId());
        values.put("activityTaskFinalized", record.isActivityTaskFinalized());
        values.put("currentTaskTypeId", record.getCurrentTaskTypeId());

    }
}
