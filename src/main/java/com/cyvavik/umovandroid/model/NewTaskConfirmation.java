/*
 * Data for confirming a new task: task type, location, start and end dates, activities held in one
 * string, a sync counter, an observation and three filter strings. It holds values only, with no
 * checks between fields.
 */
package com.cyvavik.umovandroid.model;

import java.util.Date;

public class NewTaskConfirmation {
	private long taskTypeId;
	private long locationId;
	/**
	 * The Date objects are stored by reference, so changing a Date after passing it to
	 * setStartDate or setEndDate changes this object too.
	 */
	private Date startDate;
	private Date endDate;
	/**
	 * A single string rather than a list. It starts empty, and nothing here splits it or checks
	 * its format.
	 */
	private String activitiesList = "";
	private long syncCounter;
	private String observation;
	/**
	 * Three fixed filter slots, all null until set.
	 */
	private String filter1;
	private String filter2;
	private String filter3;

	public String getActivitiesList() {
		return activitiesList;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getFilter1() {
		return filter1;
	}

	public String getFilter2() {
		return filter2;
	}

	public String getFilter3() {
		return filter3;
	}

	public long getLocationId() {
		return locationId;
	}

	public String getObservation() {
		return observation;
	}

	public Date getStartDate() {
		return startDate;
	}

	public long getSyncCounter() {
		return syncCounter;
	}

	public long getTaskTypeId() {
		return taskTypeId;
	}

	public void setActivitiesList(String activitiesList) {
		this.activitiesList = activitiesList;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setFilter1(String filter1) {
		this.filter1 = filter1;
	}

	public void setFilter2(String filter2) {
		this.filter2 = filter2;
	}

	public void setFilter3(String filter3) {
		this.filter3 = filter3;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setSyncCounter(long syncCounter) {
		this.syncCounter = syncCounter;
	}

	public void setTaskTypeId(long taskTypeId) {
		this.taskTypeId = taskTypeId;
	}

}
