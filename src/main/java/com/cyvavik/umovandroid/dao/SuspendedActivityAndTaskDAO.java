/*
 * Maps rows of the SUSPENDEDACTIVITYANDTASK table to SuspendedActivityAndTask objects and back,
 * supplying the column mapping that the generic DAO base works with. A record is identified by its
 * activityId and taskId pair. The extra query reduces the rows of one task to the distinct
 * activity ids they name.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SuspendedActivityAndTask;
import com.cyvavik.umovandroid.model.Task;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SuspendedActivityAndTaskDAO extends DAO<SuspendedActivityAndTask> {

    public SuspendedActivityAndTaskDAO(Context context) {
        super("SUSPENDEDACTIVITYANDTASK", context);
    }

    @Override
    protected SuspendedActivityAndTask readFromCursor(Cursor cursor) {
        // Each of the five columns is read as a long by name. The three incompleted ids sit
        // alongside the activity and task pair in the same row.
        SuspendedActivityAndTask activityAndTask = new SuspendedActivityAndTask();
        activityAndTask.setActivityId(cursor.getLong(cursor.getColumnIndex("activityId")));
        activityAndTask.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
        activityAndTask.setIncompletedSectionId(cursor.getLong(cursor.getColumnIndex("incompletedSectionId")));
        activityAndTask.setIncompletedItemGroupId(cursor.getLong(cursor.getColumnIndex("incompletedItemGroupId")));
        activityAndTask.setIncompletedItemId(cursor.getLong(cursor.getColumnIndex("incompletedItemId")));

        return activityAndTask;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(SuspendedActivityAndTask suspendedActivityAndTask
            , ContentValues values) {
        // Writes the same five columns that readFromCursor reads, so a stored record reads back
        // unchanged. All five are written every time, zero ids included.
        values.put("activityId", suspendedActivityAndTask.getActivityId());
        values.put("taskId", suspendedActivityAndTask.getTaskId());
        values.put("incompletedSectionId", suspendedActivityAndTask.getIncompletedSectionId());
        values.put("incompletedItemGroupId", suspendedActivityAndTask.getIncompletedItemGroupId());
        values.put("incompletedItemId", suspendedActivityAndTask.getIncompletedItemId());
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(SuspendedActivityAndTask suspendedActivityAndTask) {
        // Both ids are used together, so two records with the same activity but different tasks
        // are treated as different records.
        return new Criteria("activityId", suspendedActivityAndTask.getActivityId())
                .and("taskId", suspendedActivityAndTask.getTaskId());
    }

    public Set<Long> retrieveActivitiesIdsByTask(Task task) {
        DataResult<SuspendedActivityAndTask> suspendedSectionAndTasksResult = this.retrieve(
                new Criteria("taskId", task.getId()));

        List<SuspendedActivityAndTask> suspendedSectionAndTasksList =
                suspendedSectionAndTasksResult.getQueryResult();

        // A HashSet drops repeated activity ids and keeps no order. Rows (activity 5, task 10),
        // (7, 10) and (5, 10) yield {5, 7}, and a task with no rows yields an empty set.
        Set<Long> activitiesId = new HashSet<Long>();

        for (SuspendedActivityAndTask suspendedSectionAndTask : suspendedSectionAndTasksList) {
            activitiesId.add(suspendedSectionAndTask.getActivityId());
        }

        return activitiesId;
    }
}
