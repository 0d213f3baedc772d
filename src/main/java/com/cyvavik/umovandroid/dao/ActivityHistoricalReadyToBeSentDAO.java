/*
 * Keeps ActivityHistorical records in a separate ACTIVITYHISTORICALREADYTOBESENT table, with
 * lookups, existence checks and deletes. The column mapping mirrors ActivityHistoricalDAO with two
 * differences. The id is always written, even when it is 0. The completed and
 * blockActivityTaskExecutionEdit columns are neither written nor read, so objects loaded here do
 * not get those two fields from the row.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.List;

public class ActivityHistoricalReadyToBeSentDAO extends DAO<ActivityHistorical> {

    public ActivityHistoricalReadyToBeSentDAO(Context context) {
        super("ACTIVITYHISTORICALREADYTOBESENT", context);
    }

    /**
     * Returns every row for the task, ordered by id, including background executions.
     */
    public DataResult<ActivityHistorical> retrieveByTaskId(long taskId) {
        Criteria criteria = new Criteria("taskId", taskId);
        return retrieve(criteria);
    }

    public DataResult<ActivityHistorical> retrieveByActivityId(long activityId) {
        Criteria criteria = new Criteria("activityId", activityId);
        return retrieve(criteria);
    }

    /**
     * Uses a row count rather than loading records, and any count above zero gives true.
     */
    public boolean thereAreHistoricalsReadyToBeSentByTaskId(long taskId) {
        Criteria criteria = new Criteria("taskId", taskId);
        return getRecordsCount(criteria) > 0;
    }

    /**
     * Counts rows whose waitingForMandatorySync is stored as true, across all tasks.
     */
    public int getHistoricalsWaitingForMandatorySyncCount() {
        Criteria criteria = new Criteria("waitingForMandatorySync", true);
        return getRecordsCount(criteria);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"id"};
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(ActivityHistorical value) {
        return new Criteria("id", value.getId());
    }

    @Override
    protected ActivityHistorical readFromCursor(Cursor cursor) {
        // The cursor must contain each column named below, since values are fetched by column
        // name.
        ActivityHistorical activityHistorical = new ActivityHistorical();
        activityHistorical.setId(cursor.getLong(cursor.getColumnIndex("id")));
        activityHistorical.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
        activityHistorical.setActivityId(cursor.getLong(cursor.getColumnIndex("activityId")));
        activityHistorical.setDateAndTimeStart(cursor.getString(cursor.getColumnIndex("dateAndTimeStart")));
        activityHistorical.setDateAndTimeFinish(cursor.getString(cursor.getColumnIndex("dateAndTimeFinish")));
        activityHistorical.setIdentifier(cursor.getString(cursor
                .getColumnIndex("photoIdentifier")));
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
        activityHistorical.setCompletedItemGroupsList(cursor.getString(cursor
                .getColumnIndex("completedItemGroupsIdsList")));
        activityHistorical.setWaitingForMandatorySync(cursor.getInt(cursor
                .getColumnIndex("waitingForMandatorySync")) == 1);
        activityHistorical.setLocationDescription(cursor.getString(cursor
                .getColumnIndex("locationDescription")));
        activityHistorical.setBackgroundExecution(cursor.getInt(cursor
                .getColumnIndex("backgroundExecution")) == 1);
        // Unlike ActivityHistoricalDAO, no completed or blockActivityTaskExecutionEdit value is
        // read here.
        activityHistorical.setRequestHistoricalApproval(cursor.getInt(cursor
                .getColumnIndex("requestHistoricalApproval")) == 1);
        activityHistorical.setHasAudioByActivityTask(cursor.getInt(cursor
                .getColumnIndex("hasAudioByActivityTask")) == 1);
        activityHistorical.setDownloadedActivityHistoricalId(cursor.getLong(cursor
                .getColumnIndex("downloadedActivityHistoricalId")));
        activityHistorical.setMediaHistoricalCount(cursor.getInt(cursor
                .getColumnIndex("mediaHistoricalCount")));
        return activityHistorical;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(ActivityHistorical value,
                                                    ContentValues values) {
        // Written even when it is 0, so each row keeps the id its object carries and does not
        // receive one from the table.
        values.put("id", value.getId());
        values.put("taskId", value.getTaskId());
        values.put("activityId", value.getActivityId());
        values.put("dateAndTimeStart", value.getDateAndTimeStart());
        values.put("dateAndTimeFinish", value.getDateAndTimeFinish());
        values.put("photoIdentifier", value.getIdentifier());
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
        values.put("requestHistoricalApproval", value.isRequestHistoricalApproval());
        values.put("hasAudioByActivityTask", value.isHasAudioByActivityTask());
        values.put("downloadedActivityHistoricalId", value.getDownloadedActivityHistoricalId());
        values.put("mediaHistoricalCount", value.getMediaHistoricalCount());
    }

    /**
     * Removes the rows whose ids appear in the list, leaving every other row in place.
     */
    public DataResult<ActivityHistorical> deleteSentHistoricals(List<Long> historicalReadyToBeSentIds) {
        Criteria criteria = new Criteria("id", "IN", historicalReadyToBeSentIds);
        return delete(criteria);
    }

    /**
     * Removes every row marked as a background execution, whatever task it belongs to.
     */
    public DataResult<ActivityHistorical> deleteBackgroundHistoricals() {
        Criteria criteria = new Criteria("backgroundExecution", true);
        return delete(criteria);
    }

    /**
     * True only when exactly one row has this id. Zero rows give false, and so would more than
     * one.
     */
    public boolean thereIsActivityHistoricalReadyToBeSent(long historicalId) {
        Criteria criteria = new Criteria("id", historicalId);
        return getRecordsCount(criteria) == 1;
    }
}
