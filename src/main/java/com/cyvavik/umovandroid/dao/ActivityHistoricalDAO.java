/*
 * Maps ActivityHistorical objects to rows of the ACTIVITYHISTORICAL table through the generic DAO
 * base, and adds queries by task, activity and completion state. Rows are ordered by id, and an
 * object is matched to its row by id. readFromCursor and setContentValuesToCreateOrUpdate are the
 * two halves of one column mapping. A column added to one must be added to the other, or it will
 * be written and never read, or read and never written. Booleans are stored through ContentValues
 * and read back as ints compared with 1.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;

import java.util.List;

public class ActivityHistoricalDAO extends DAO<ActivityHistorical> {

    public ActivityHistoricalDAO(Context context) {
        super("ACTIVITYHISTORICAL", context);
    }

    /**
     * Counts every row for the task, whether or not it is completed or ran in the background.
     */
    public int countHistoricalsByTaskId(long taskId) {
        Criteria criteria = new Criteria("taskId", taskId);
        return getRecordsCount(criteria);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"id"};
    }

    /**
     * Rows still pointing at a locally assigned task id are moved to the new id in one update. The
     * same update clears taskUsingInternalId so those rows no longer count as internal. It matches
     * all rows with the old id, not only one.
     */
    public DataResult<ActivityHistorical> replaceTaskIdWithCentralId(long currentId, long newId) {
        Criteria criteria = new Criteria("taskId", currentId);
        ContentValues values = new ContentValues();
        values.put("taskId", newId);
        values.put("taskUsingInternalId", false);
        return update(values, criteria);
    }

    public DataResult<ActivityHistorical> retrieveByActivityId(long activityId) {
        Criteria criteria = new Criteria("activityId", activityId);
        return retrieve(criteria);
    }

    public DataResult<ActivityHistorical> retrieveByTask(long taskId) {
        Criteria criteria = new Criteria("taskId", taskId);
        return retrieve(criteria);
    }

    /**
     * Rows with backgroundExecution true are excluded, so only foreground executions of that
     * activity in that task are returned.
     */
    public DataResult<ActivityHistorical> retrieveByTaskAndActivityTask(long taskId, long activityTaskId) {
        Criteria criteria = new Criteria("taskId", taskId);
        criteria.and("activityId", activityTaskId);
        criteria.and("backgroundExecution", false);
        return retrieve(criteria);
    }

    /**
     * The exclusion is built as a raw SQL fragment from the ids. For example, [4, 9] becomes
     * "activityId not in(4,9,", then deleteCharAt drops the final comma before ')' is added. An
     * empty list adds no filter, so every row of the task is returned.
     */
    public DataResult<ActivityHistorical> retrieveByTaskIdAndActivityIdNotIn(long taskId, List<Long> listActivityId) {
        Criteria criteria = new Criteria("taskId", taskId);

        if (listActivityId.size() > 0) {
            StringBuilder concat = new StringBuilder();
            concat.append("activityId not in(");
            for (Long activityId : listActivityId) {
                concat.append(activityId.longValue()).append(',');
            }
            concat.deleteCharAt(concat.length() - 1);
            concat.append(')');

            Criteria niCriteria = new Criteria(concat.toString());
            criteria.and(niCriteria);

        }
        return retrieve(criteria);
    }

    /**
     * True as soon as one row of the task has completed false. The task argument must not be null,
     * since its id is read directly.
     */
    public boolean thereAreIncompletedHistoricals(Task taskCompleted) {
        return getRecordsCount(new Criteria("completed", false).and("taskId", taskCompleted.getId())) > 0;
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(ActivityHistorical value) {
        return new Criteria("id", value.getId());
    }

    @Override
    protected ActivityHistorical readFromCursor(Cursor cursor) {
        // Every column named below must be present in the cursor, because each value is fetched by
        // its column name.
        ActivityHistorical activityHistorical = new ActivityHistorical();
        activityHistorical.setId(cursor.getLong(cursor.getColumnIndex("id")));
        activityHistorical.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
        activityHistorical.setActivityId(cursor.getLong(cursor.getColumnIndex("activityId")));
        activityHistorical.setDateAndTimeStart(cursor.getString(cursor.getColumnIndex("dateAndTimeStart")));
        activityHistorical.setDateAndTimeFinish(cursor.getString(cursor.getColumnIndex("dateAndTimeFinish")));
        activityHistorical.setIdentifier(cursor.getString(cursor
                .getColumnIndex("photoIdentifier")));
        // Only a stored value of exactly 1 becomes true, and 0 or any other integer becomes false.
        activityHistorical.setChangeStatusToReturnedFromField(cursor.getInt(cursor
                .getColumnIndex("changeStatusToReturnedFromField")) == 1);
        activityHistorical.setSyncCounter(cursor.getLong(cursor
                .getColumnIndex("syncCounter")));
        activityHistorical.setCompletedSectionsIdsList(cursor.getString(cursor
                .getColumnIndex("completedSectionsIdsList")));
        activityHistorical.setTaskUsingInternalId(cursor.getInt(cursor
                .getColumnIndex("taskUsingInternalId")) == 1);
        activityHistorical.setActivityTaskDescription(cursor.getString(cursor
                .getColumnIndex("activityTaskDescription")));
        activityHistorical.setActivityTaskAlternativeId(cursor.getString(cursor
                .getColumnIndex("activityTaskAlternativeId")));
        // The model's completedItemGroupsList is kept in the column completedItemGroupsIdsList,
        // and the write side uses the same column name.
        activityHistorical.setCompletedItemGroupsList(cursor.getString(cursor
                .getColumnIndex("completedItemGroupsIdsList")));
        activityHistorical.setWaitingForMandatorySync(cursor.getInt(cursor
                .getColumnIndex("waitingForMandatorySync")) == 1);
        activityHistorical.setLocationDescription(cursor.getString(cursor
                .getColumnIndex("locationDescription")));
        activityHistorical.setBackgroundExecution(cursor.getInt(cursor
                .getColumnIndex("backgroundExecution")) == 1);
        activityHistorical.setBlockActivityTaskExecutionEdit(cursor.getInt(cursor
                .getColumnIndex("blockActivityTaskExecutionEdit")) == 1);
        activityHistorical.setRequestHistoricalApproval(cursor.getInt(cursor
                .getColumnIndex("requestHistoricalApproval")) == 1);
        activityHistorical.setHasAudioByActivityTask(cursor.getInt(cursor
                .getColumnIndex("hasAudioByActivityTask")) == 1);
        activityHistorical.setCompleted(cursor.getInt(cursor
                .getColumnIndex("completed")) == 1);
        // A null column here reads as 0 through Cursor.getLong.
        activityHistorical.setDownloadedActivityHistoricalId(cursor.getLong(cursor
                .getColumnIndex("downloadedActivityHistoricalId")));
        activityHistorical.setMediaHistoricalCount(cursor.getInt(cursor
                .getColumnIndex("mediaHistoricalCount")));
        return activityHistorical;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(ActivityHistorical value,
                                                    ContentValues values) {
        // An id of 0 is not written, so a new object leaves the id column to the table. A non-zero
        // id is written as it is.
        if (value.getId() != 0)
            values.put("id", value.getId());
        values.put("taskId", value.getTaskId());
        values.put("activityId", value.getActivityId());
        values.put("dateAndTimeStart", value.getDateAndTimeStart());
        values.put("dateAndTimeFinish", value.getDateAndTimeFinish());
        values.put("photoIdentifier", value.getIdentifier());
        // Booleans are stored as SQLite integers 1 or 0, which matches the == 1 checks in
        // readFromCursor.
        values.put("changeStatusToReturnedFromField", value.isChangeStatusToReturnedFromField());
        values.put("syncCounter", value.getSyncCounter());
        values.put("completedSectionsIdsList", value.getCompletedSectionsIdsList());
        values.put("taskUsingInternalId", value.isTaskUsingInternalId());
        values.put("activityTaskDescription", value.getActivityTaskDescription());
        values.put("activityTaskAlternativeId", value.getActivityTaskAlternativeId());
        values.put("completedItemGroupsIdsList", value.getCompletedItemGroupsList());
        values.put("waitingForMandatorySync", value.isWaitingForMandatorySync());
        values.put("locationDescription", value.getLocationDescription());
        values.put("backgroundExecution", value.isBackgroundExecution());
        values.put("blockActivityTaskExecutionEdit", value.isBlockActivityTaskExecutionEdit());
        values.put("completed", value.isCompleted());
        values.put("requestHistoricalApproval", value.isRequestHistoricalApproval());
        values.put("hasAudioByActivityTask", value.isHasAudioByActivityTask());
        values.put("downloadedActivityHistoricalId", value.getDownloadedActivityHistoricalId());
        values.put("mediaHistoricalCount", value.getMediaHistoricalCount());
    }
}
