/*
 * Records, for each task id, a dateAndTime text and whether the task's execution time has already
 * been exceeded, storing that flag as 1 or 0. Records are matched by taskId, and the count and
 * changeTaskId methods also select rows by task.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.CursorReader;
import com.cyvavik.umovandroid.model.TaskExceededExecutionTime;

public class TaskExceededExecutionTimeDAO extends DAO<TaskExceededExecutionTime> {

    public TaskExceededExecutionTimeDAO(Context context) {
        super("TaskExceededExecutionTime", context);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(TaskExceededExecutionTime tarb) {
        return new Criteria("taskId", tarb.getTaskId());
    }

    @Override
    protected TaskExceededExecutionTime readFromCursor(Cursor cursor) {
        TaskExceededExecutionTime task = new TaskExceededExecutionTime();

        CursorReader cReader = new CursorReader(cursor);
        task.setTaskId(cReader.getLong("taskId"));
        task.setDateAndTime(cReader.getString("dateAndTime"));
        // Any stored value other than 1 reads as false.
        task.setTimeAlreadyExceeded(cReader.getInt("timeAlreadyExceeded") == 1);

        return task;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(TaskExceededExecutionTime task, ContentValues values) {
        // taskId is written every time because it is the column records are matched on.
        values.put("taskId", task.getTaskId());
        values.put("dateAndTime", task.getDateAndTime());
        values.put("timeAlreadyExceeded", task.isTimeAlreadyExceeded());
    }

    public long getRecordsCountForTaskId(long taskId) {
        Criteria criteria = new Criteria("taskId", taskId);
        return getRecordsCount(criteria);
    }

    /**
     * Rewrites taskId on every row of oldTaskId, so those rows are then found by
     * getDefaultCriteriaToCompare and getRecordsCountForTaskId under newTaskId.
     */
    public void changeTaskId(long oldTaskId, long newTaskId) {
        ContentValues values = new ContentValues();
        values.put("taskId", newTaskId);
        Criteria criteria = new Criteria("taskId", oldTaskId);
        update(values, criteria);
    }
}
