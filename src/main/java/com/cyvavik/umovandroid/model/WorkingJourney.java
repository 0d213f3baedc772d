/*
 * Holds one journey's figures: ids of agent, client, task and activities, first and last execution
 * timestamps, time totals, distance figures, a count of executed activities and a list of
 * nonconformities. Every field is a plain property with no computation linking them, so totals
 * stay consistent only if whoever fills the object keeps them so. String fields start non-null,
 * either empty or at ZERO_HOUR, while both lists start null.
 */
package com.cyvavik.umovandroid.model;

import java.util.List;

public class WorkingJourney { 
	/**
	 * Default for every time-total field and for the expected task time, in the
	 * hours:minutes:seconds pattern, so an unset total reads as zero rather than null or empty.
	 */
	public static final String ZERO_HOUR = "00:00:00";
	
	private List<Long> activitiesIds;
	private long agentId;
	private long clientId;
	/**
	 * Date and execution strings default to empty rather than null, so their getters return
	 * non-null until a setter is given null.
	 */
	private String date = "";
	private String dateHourFirstExecution = "";
	private String dateHourLastExecution = "";
	/**
	 * Marked transient, so serializers that honor that modifier leave it out; it is the only field
	 * here with that treatment.
	 */
	private transient boolean fromDuplicatedTaskWithoutCentralIdYet;
	private String locationCoordinate = "";
	private String negativeExecution = "";
	private String expectedTaskTime = ZERO_HOUR;
	private double expectedTraveledDistance;
	/**
	 * Starts null like activitiesIds, so callers must check for null or set a list before
	 * iterating.
	 */
	private List<String> nonconformities;
	private long taskId;
	private int totalExecutedActivities;
	private String totalNotWorkedTime = ZERO_HOUR;
	private String totalTaskTime = ZERO_HOUR;
	private String totalTimeWithoutExecution = ZERO_HOUR;
	private String totalWorkedTime = ZERO_HOUR;
	private double totalTraveledDistance;
	
	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller are visible
	 * through this object.
	 */
	public List<Long> getActivitiesIds() {
		return activitiesIds;
	}

	public long getAgentId() {
		return agentId;
	}
	
	public long getClientId() {
		return clientId;
	}
	
	public String getDate() {
		return date;
	}

	public String getDateHourFirstExecution() {
		return dateHourFirstExecution;
	}
	
	public String getDateHourLastExecution() {
		return dateHourLastExecution;
	}
	
	public String getExpectedTaskTime() {
		return expectedTaskTime;
	}
	
	public double getExpectedTraveledDistance() {
		return expectedTraveledDistance;
	}

	public String getLocationCoordinate() {
		return locationCoordinate;
	}
	
	public String getNegativeExecution() {
		return negativeExecution;
	}

	public List<String> getNonconformities() {
		return nonconformities;
	}
	
	public long getTaskId() {
		return taskId;
	}

	public int getTotalExecutedActivities() {
		return totalExecutedActivities;
	}
	
	public String getTotalNotWorkedTime() {
		return totalNotWorkedTime;
	}

	public String getTotalTaskTime() {
		return totalTaskTime;
	}
	
	public String getTotalTimeWithoutExecution() {
		return totalTimeWithoutExecution;
	}

	public double getTotalTraveledDistance() {
		return totalTraveledDistance;
	}
	
	
	public String getTotalWorkedTime() {
		return totalWorkedTime;
	}
	
	public boolean isFromDuplicatedTaskWithoutCentralIdYet() {
		return fromDuplicatedTaskWithoutCentralIdYet;
	}

	public void setActivitiesIds(List<Long> activitiesIds) {
		this.activitiesIds = activitiesIds;
	}
	
	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}
	
	public void setClientId(long clientId) {
		this.clientId = clientId;
	}
	
	/**
	 * Accepts null, which replaces the empty-string default; the same holds for every String
	 * setter in this class, including those defaulting to ZERO_HOUR.
	 */
	public void setDate(String date) {
		this.date = date;
	}
	public void setDateHourFirstExecution(String dateHourFirstExecution) {
		this.dateHourFirstExecution = dateHourFirstExecution;
	}
	
	public void setDateHourLastExecution(String dateHourLastExecution) {
		this.dateHourLastExecution = dateHourLastExecution;
	}
	
	public void setExpectedTaskTime(String expectedTaskTime) {
		this.expectedTaskTime = expectedTaskTime;
	}
	
	public void setExpectedTraveledDistance(double expectedTraveledDistance) {
		this.expectedTraveledDistance = expectedTraveledDistance;
	}
	
	public void setFromDuplicatedTaskWithoutCentralIdYet(
			boolean fromDuplicatedTaskWithoutCentralIdYet) {
		this.fromDuplicatedTaskWithoutCentralIdYet = fromDuplicatedTaskWithoutCentralIdYet;
	}
	
	public void setLocationCoordinate(String locationCoordinate) {
		this.locationCoordinate = locationCoordinate;
	}
	
	public void setNegativeExecution(String negativeExecution) {
		this.negativeExecution = negativeExecution;
	}
	
	public void setNonconformities(List<String> nonconformities) {
		this.nonconformities = nonconformities;
	}
	
	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public void setTotalExecutedActivities(int totalExecutedActivities) {
		this.totalExecutedActivities = totalExecutedActivities;
	}
	
	public void setTotalNotWorkedTime(String totalNotWorkedTime) {
		this.totalNotWorkedTime = totalNotWorkedTime;
	}
	
	public void setTotalTaskTime(String totalTaskTime) {
		this.totalTaskTime = totalTaskTime;
	}
	
	public void setTotalTimeWithoutExecution(String totalTimeWithoutExecution) {
		this.totalTimeWithoutExecution = totalTimeWithoutExecution;
	}
	
	public void setTotalTraveledDistance(double totalTraveledDistance) {
		this.totalTraveledDistance = totalTraveledDistance;
	}

	public void setTotalWorkedTime(String totalWorkedTime) {
		this.totalWorkedTime = totalWorkedTime;
	}
}
