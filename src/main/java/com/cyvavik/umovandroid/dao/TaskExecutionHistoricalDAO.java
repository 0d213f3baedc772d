/*
 * Keeps a history of task execution events, each row holding a task id, a historicalType, a
 * dateAndTime text, a syncCounter, a completed flag, an activity historical id and a background
 * flag. The completed flag splits the rows in two. completeExecutionBeginHistoricalsByTaskId marks
 * a task's rows completed with a syncCounter, retrieveCompletedHistoricals fetches them, and
 * deleteSentAndCompletedHistoricals removes completed rows by id. Other methods delete the
 * incomplete or completed rows of one task, or repoint rows from one task id to another.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.TaskExecutionHistorical;

import java.util.List;

public class TaskExecutionHistoricalDAO extends DAO<TaskExecutionHistorical> {

	public TaskExecutionHistoricalDAO(Context context) {
		super("TASKEXECUTIONHISTORICAL", context);
	}

	protected TaskExecutionHistorical readFromCursor(Cursor cursor) {

		TaskExecutionHistorical taskExecutionHistorical = new TaskExecutionHistorical();

		taskExecutionHistorical.setId(cursor.getLong(cursor.getColumnIndex("id")));
		taskExecutionHistorical.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
		taskExecutionHistorical.setHistoricalType(cursor.getInt(cursor.getColumnIndex("historicalType")));
		taskExecutionHistorical.setDateAndTime(cursor.getString(cursor.getColumnIndex("dateAndTime")));
		taskExecutionHistorical.setSyncCounter(cursor.getLong(cursor.getColumnIndex("syncCounter")));
		// Any stored value other than 1 reads as false.
		taskExecutionHistorical.setCompleted(cursor.getInt(cursor.getColumnIndex("completed")) == 1);
		taskExecutionHistorical.setActivityHistoricalId(
				cursor.getLong(cursor.getColumnIndex("activityHistoricalId")));
		taskExecutionHistorical.setBackgroundExecution(cursor.getInt(cursor.getColumnIndex
				("backgroundExecution")) == 1);		

		return taskExecutionHistorical;
	}

	protected void setContentValuesToCreateOrUpdate(TaskExecutionHistorical taskExecutionHistorical,
			ContentValues values) {

		// An id of 0 is treated as not yet stored and left out of the values instead of being
		// written as 0.
		if (taskExecutionHistorical.getId() != 0) {
			values.put("id", taskExecutionHistorical.getId());
		}

		values.put("taskId", taskExecutionHistorical.getTaskId());
		values.put("historicalType", taskExecutionHistorical.getHistoricalType());
		values.put("dateAndTime", taskExecutionHistorical.getDateAndTime());
		values.put("syncCounter", taskExecutionHistorical.getSyncCounter());
		values.put("completed", taskExecutionHistorical.isCompleted());
		values.put("activityHistoricalId", taskExecutionHistorical.getActivityHistoricalId());
		values.put("backgroundExecution", taskExecutionHistorical.isBackgroundExecution());

	}

	/**
	 * Returns every incomplete row of the task, whatever its historical type.
	 */
	public DataResult<TaskExecutionHistorical> retrieveIncompletedHistoricalByTaskId(long taskId) {
		return retrieve(new Criteria("taskId", taskId)
				.and("completed", false));
	}

	public DataResult<TaskExecutionHistorical> deleteCompletedByTaskId(long taskId) {
		return delete(new Criteria("taskId", taskId).and("completed", true));
	}

	/**
	 * Only incomplete rows of that type are deleted; completed rows of the same task and type
	 * stay.
	 */
	public DataResult<TaskExecutionHistorical> deleteByTaskAndHistoricalType(long id, int historicalType) {
		return delete(new Criteria("taskId", id).and("historicalType", historicalType).and("completed"	, false));
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(TaskExecutionHistorical taskExecutionHistorical) {
		return new Criteria("id", taskExecutionHistorical.getId());
	}

	public DataResult<TaskExecutionHistorical> retrieveCompletedHistoricals() {
		return retrieve(new Criteria("completed", true));
	}

	public DataResult<TaskExecutionHistorical> deleteSentAndCompletedHistoricals(List<Long> ids) {
		// Both conditions must hold, so an id in the list whose row is still incomplete is kept.
		// With ids [1, 2] where only row 2 is completed, only row 2 is deleted.
		Criteria including = new Criteria("id", "IN", ids);
		return delete(including.and("completed", true));

	}

	public DataResult<TaskExecutionHistorical> deleteIncompletedHistoricalsByTaskId(long task) {
		return delete(new Criteria("completed", false).and("taskId", task));
	}

	public int getCompletedHistoricalsCount() {
		return this.getRecordsCount(new Criteria("completed", true));
	}	

	public DataResult<TaskExecutionHistorical> deleteByActivityHistoricalId(long activityHistoricalId)	{
		return this.delete(new Criteria("activityHistoricalId", activityHistoricalId));
	}
	
	/**
	 * Matches by taskId alone, so every row of the task, whatever its historicalType or current
	 * completed state, is marked completed and given this syncCounter.
	 */
	public DataResult<TaskExecutionHistorical> completeExecutionBeginHistoricalsByTaskId(long taskId,
			long syncCounter) {

		ContentValues values = new ContentValues();

		values.put("completed", true);
		values.put("syncCounter", syncCounter);

		return update(values, new Criteria("taskId", taskId));
	}

	/**
	 * Rewrites taskId on every row of the old task, completed or not.
	 */
	public DataResult<TaskExecutionHistorical> replaceTaskIdWithCentralId(long taskId, long centralId) {
		Criteria condition = new Criteria("taskId", taskId);
		ContentValues newValues = new ContentValues();
		newValues.put("taskId", centralId);
		return this.update(newValues, condition);
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] {"id"};
	}
}
