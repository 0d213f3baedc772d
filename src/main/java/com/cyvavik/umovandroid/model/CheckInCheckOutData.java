/*
 * Stores a start date and time as strings, a task id, a distance, and the last latitude and
 * longitude as doubles, with plain accessors and no checks. Numeric fields start at 0 and strings
 * at null, so a 0.0, 0.0 position cannot be told apart from an unset one by value alone.
 */
package com.cyvavik.umovandroid.model;

public class CheckInCheckOutData {

	private String startDate;
	private String startTime;
	private long taskId;
	private double distance;
	private double lastLatitude;
	private double lastLongitude;

	public double getDistance() {
		return this.distance;
	}

	public double getLastLatitude() {
		return this.lastLatitude;
	}

	public double getLastLongitude() {
		return this.lastLongitude;
	}

	public String getStartDate() {
		return this.startDate;
	}

	public String getStartTime() {
		return this.startTime;
	}
	public long getTaskId() {
		return this.taskId;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setLastLatitude(double lastLatitude) {
		this.lastLatitude = lastLatitude;
	}

	public void setLastLongitude(double lastLongitude) {
		this.lastLongitude = lastLongitude;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}
}
