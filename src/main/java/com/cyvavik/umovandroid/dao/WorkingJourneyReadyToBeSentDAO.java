/*
 * Keeps a second table, WORKINGJOURNEYREADYTOBESENT, with the same WorkingJourney column layout as
 * WorkingJourneyDAO, keyed by task and date. Records here are split by the duplicated-task flag.
 * Those still waiting for a central task id are found with one query and the rest with another.
 * updateTaskId swaps in the real id and clears the flag, which moves a record from the first group
 * to the second.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.WorkingJourney;

public class WorkingJourneyReadyToBeSentDAO extends DAO<WorkingJourney> {

	private StringUtils stringUtils;
	
	public WorkingJourneyReadyToBeSentDAO(Context context) {
		super("WORKINGJOURNEYREADYTOBESENT", context);
		stringUtils = new StringUtils();
	}
	
	/**
	 * Names taskId as the column to order these rows by.
	 */
	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] {"taskId"};
	}

	public DataResult<WorkingJourney> retrieveDuplicatedTaskWithoutCentralIdYet() {
		Criteria criteria = new Criteria("fromDuplicatedTaskWithoutCentralIdYet", true);
		DataResult<WorkingJourney> workingJourneyDataResult = this.retrieve(criteria);
		return workingJourneyDataResult;
	}	
	
	/**
	 * Selects rows whose flag is false, meaning the ones already given a real task id by
	 * updateTaskId or stored without the flag.
	 */
	public DataResult<WorkingJourney> retrieveWithTaskWithCentralId() {
		Criteria criteria = new Criteria("fromDuplicatedTaskWithoutCentralIdYet", false);
		DataResult<WorkingJourney> workingJourneyDataResult = this.retrieve(criteria);
		return workingJourneyDataResult;
	}	
	
	/**
	 * Works like the same method in WorkingJourneyDAO but on this table. For example, oldTaskId 12
	 * and taskId 340 rewrite every row of task 12 to 340 and set the flag to 0, so
	 * retrieveWithTaskWithCentralId then returns them.
	 */
	public void updateTaskId(long oldTaskId, long taskId) {
		String sql = "update WORKINGJOURNEYREADYTOBESENT" +
					" set taskId = " + taskId + "," +
					" fromDuplicatedTaskWithoutCentralIdYet = 0" +
					" where taskId = " + oldTaskId;
		this.doQueryBySQL(sql);		
	}	
	
	/**
	 * The task and date pair is the key, the same as in WorkingJourneyDAO, so one record can exist
	 * for each task per date.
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
		// The activity ids are split on "," to mirror the join in
		// setContentValuesToCreateOrUpdate, and nonconformities below use the same separator.
		workingJourney.setActivitiesIds(stringUtils.convertStringWithSeparatorAsListOfLong(",",cursor.getString(cursor.getColumnIndex("activitiesIds"))));
		// A stored 1 gives true, and the 0 written by updateTaskId gives false.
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
		// The list is flattened with "," before storing. The Boolean flag on the next line is
		// written through ContentValues as 1 or 0.
		contentValues.put("activitiesIds", stringUtils.convertListOfLongAsStringWithSeparator(",", workingJourney.getActivitiesIds()));
		contentValues.put("fromDuplicatedTaskWithoutCentralIdYet", workingJourney.isFromDuplicatedTaskWithoutCentralIdYet());
		contentValues.put("nonconformities", stringUtils.convertListOfStringAsStringWithSeparator(",", workingJourney.getNonconformities()));
		contentValues.put("locationCoordinate", workingJourney.getLocationCoordinate());
		contentValues.put("expectedTraveledDistance", workingJourney.getExpectedTraveledDistance());
		contentValues.put("expectedTaskTime", workingJourney.getExpectedTaskTime());
	}

}
