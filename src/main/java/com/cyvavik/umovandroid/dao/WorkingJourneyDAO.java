/*
 * Persists WorkingJourney records in the WORKINGJOURNEY table, one row per task and date. That
 * pair is the comparison key in getDefaultCriteriaToCompare. List fields are flattened to
 * comma-separated text on write and split back on read through a shared StringUtils instance. Rows
 * created for a task that has no central id yet carry a flag. updateTaskId later moves them to the
 * real task id and clears that flag, and retrieveDuplicatedTaskWithoutCentralIdYet finds the rows
 * still waiting.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.WorkingJourney;

public class WorkingJourneyDAO extends DAO<WorkingJourney> {

	/**
	 * Created once in the constructor and used by both readFromCursor and
	 * setContentValuesToCreateOrUpdate for the list conversions.
	 */
	private StringUtils stringUtils;
	
	public WorkingJourneyDAO(Context context) {
		super("WORKINGJOURNEY", context);
		stringUtils = new StringUtils();
	}

	/**
	 * Deletes every journey row of the task, across all dates.
	 */
	public DataResult<WorkingJourney> deleteByTaskId(long taskId) {
		Criteria criteria = new Criteria("taskId", taskId);
		DataResult<WorkingJourney> dataResult = delete(criteria);
		return dataResult;
	}
	
	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] {"taskId"};
	}

	/**
	 * taskId plus date is the same key used by getDefaultCriteriaToCompare, so at most the first
	 * match is returned. currentDate is compared as text and must use the same format as the
	 * stored date column.
	 */
	public WorkingJourney getWorkingJourneyByTaskIdAndCurrentDate(long taskId, String currentDate) {
		Criteria criteria = new Criteria("taskId", taskId).and("date", currentDate);
		DataResult<WorkingJourney> workingJourneyDataResult = this.retrieve(criteria);
		WorkingJourney workingJourney = workingJourneyDataResult.getFirstElementFromQueryResult();
		return workingJourney;
	}
	
	public DataResult<WorkingJourney> retrieveByTaskId(long taskId) {
		Criteria criteria = new Criteria("taskId", taskId);
		DataResult<WorkingJourney> workingJourneyDataResult = this.retrieve(criteria);
		return workingJourneyDataResult;
	}
	
	/**
	 * Selects the rows whose flag is true, which updateTaskId has not yet rewritten.
	 */
	public DataResult<WorkingJourney> retrieveDuplicatedTaskWithoutCentralIdYet() {
		Criteria criteria = new Criteria("fromDuplicatedTaskWithoutCentralIdYet", true);
		DataResult<WorkingJourney> workingJourneyDataResult = this.retrieve(criteria);
		return workingJourneyDataResult;
	}	
	
	/**
	 * The SQL is built by concatenation. For example, oldTaskId 12 and taskId 340 give "update
	 * WORKINGJOURNEY set taskId = 340, fromDuplicatedTaskWithoutCentralIdYet = 0 where taskId =
	 * 12". This moves all dates of task 12 and clears their flag in one statement.
	 */
	public void updateTaskId(long oldTaskId, long taskId) {
		String sql = "update WORKINGJOURNEY" +
					" set taskId = " + taskId + "," +
					" fromDuplicatedTaskWithoutCentralIdYet = 0" +
					" where taskId = " + oldTaskId;
		this.doQueryBySQL(sql);		
	}	
	
	/**
	 * Identifies a journey by task and date, so two records of one task on different dates are
	 * separate rows.
	 */
	@Override
	protected Criteria getDefaultCriteriaToCompare(WorkingJourney workingJourney) {
		Criteria criteria = new Criteria("taskId", workingJourney.getTaskId()).and("date", workingJourney.getDate());
		return criteria;
	}

	@Override
	protected WorkingJourney readFromCursor(Cursor cursor) {
		WorkingJourney workingJourney = new WorkingJourney();
		
		workingJourney.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
		workingJourney.setDate(cursor.getString(cursor.getColumnIndex("date")));
		workingJourney.setClientId(cursor.getLong(cursor.getColumnIndex("clientId")));
		workingJourney.setAgentId(cursor.getLong(cursor.getColumnIndex("agentId")));
		workingJourney.setDateHourFirstExecution(cursor.getString(cursor.getColumnIndex("dateHourFirstExecution")));
		workingJourney.setDateHourLastExecution(cursor.getString(cursor.getColumnIndex("dateHourLastExecution")));
		workingJourney.setTotalTaskTime(cursor.getString(cursor.getColumnIndex("totalTaskTime")));
		workingJourney.setTotalWorkedTime(cursor.getString(cursor.getColumnIndex("totalWorkedTime")));
		workingJourney.setTotalNotWorkedTime(cursor.getString(cursor.getColumnIndex("totalNotWorkedTime")));
		workingJourney.setTotalTimeWithoutExecution(cursor.getString(cursor.getColumnIndex("totalTimeWithoutExecution")));
		workingJourney.setTotalTraveledDistance(cursor.getDouble(cursor.getColumnIndex("totalTraveledDistance")));
		workingJourney.setNegativeExecution(cursor.getString(cursor.getColumnIndex("negativeExecution")));
		workingJourney.setTotalExecutedActivities(cursor.getInt(cursor.getColumnIndex("totalExecutedActivities")));
		// The activitiesIds text is split on ",", the same separator used to join it in
		// setContentValuesToCreateOrUpdate. Changing one side alone would break the round trip.
		workingJourney.setActivitiesIds(stringUtils.convertStringWithSeparatorAsListOfLong(",",cursor.getString(cursor.getColumnIndex("activitiesIds"))));
		// Only a stored 1 gives true. This matches the 1 or 0 that ContentValues writes for the
		// Boolean, and the 0 that updateTaskId sets.
		workingJourney.setFromDuplicatedTaskWithoutCentralIdYet(cursor.getInt(cursor.getColumnIndex("fromDuplicatedTaskWithoutCentralIdYet")) == 1);
		workingJourney.setNonconformities(stringUtils.convertStringWithSeparatorAsListOfString(",", cursor.getString(cursor.getColumnIndex("nonconformities"))));
		workingJourney.setLocationCoordinate(cursor.getString(cursor.getColumnIndex("locationCoordinate")));
		workingJourney.setExpectedTraveledDistance(cursor.getDouble(cursor.getColumnIndex("expectedTraveledDistance")));
		workingJourney.setExpectedTaskTime(cursor.getString(cursor.getColumnIndex("expectedTaskTime")));
		
		return workingJourney;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(WorkingJourney workingJourney, ContentValues contentValues) {
		contentValues.put("taskId", workingJourney.getTaskId());
		contentValues.put("date", workingJourney.getDate());
		contentValues.put("clientId", workingJourney.getClientId());
		contentValues.put("agentId", workingJourney.getAgentId());
		contentValues.put("dateHourFirstExecution", workingJourney.getDateHourFirstExecution());
		contentValues.put("dateHourLastExecution", workingJourney.getDateHourLastExecution());
		contentValues.put("totalTaskTime", workingJourney.getTotalTaskTime());
		contentValues.put("totalWorkedTime", workingJourney.getTotalWorkedTime());
		contentValues.put("totalNotWorkedTime", workingJourney.getTotalNotWorkedTime());
		contentValues.put("totalTimeWithoutExecution", workingJourney.getTotalTimeWithoutExecution());
		contentValues.put("totalTraveledDistance", workingJourney.getTotalTraveledDistance());
		contentValues.put("negativeExecution", workingJourney.getNegativeExecution());
		contentValues.put("totalExecutedActivities", workingJourney.getTotalExecutedActivities());
		// Both lists are stored as single text columns joined with ",". An element that itself
		// contains a comma would not survive the split in readFromCursor.
		contentValues.put("activitiesIds", stringUtils.convertListOfLongAsStringWithSeparator(",", workingJourney.getActivitiesIds()));
		contentValues.put("fromDuplicatedTaskWithoutCentralIdYet", workingJourney.isFromDuplicatedTaskWithoutCentralIdYet());
		contentValues.put("nonconformities", stringUtils.convertListOfStringAsStringWithSeparator(",", workingJourney.getNonconformities()));
		contentValues.put("locationCoordinate", workingJourney.getLocationCoordinate());
		contentValues.put("expectedTraveledDistance", workingJourney.getExpectedTraveledDistance());
		contentValues.put("expectedTaskTime", workingJourney.getExpectedTaskTime());
	}

}
