/*
 * Serializable row for one location found by a query: its id, description, details, address, start
 * and end dates, observation and a list of TaskField filters. As a Listable it supplies only a
 * bundled drawable as its icon. getDrawableResourceId returns the task icon, the
 * icon-through-resource flag is true, the download URL is null and per-record icon loading is
 * false.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.gda.R;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class LocationQueryResult implements Serializable, Listable {

	private static final long serialVersionUID = 1L;

	private long locationId;
	private String description;
	private String locationDetails;
	private String locationAddress;
	private Date startDate;
	private Date endDate;
	private String observation;
	/**
	 * setFilters stores the caller's list reference as given, so later changes to that list show
	 * through here.
	 */
	private List<TaskField> filters;

	public LocationQueryResult() {
		super();
	}

	public String getDescription() {
		return description;
	}

	public Date getEndDate() {
		return endDate;
	}

	public List<TaskField> getFilters() {
		return filters;
	}

	public String getLocationAddress() {
		return locationAddress;
	}

	public String getLocationDetails() {
		return locationDetails;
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

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setFilters(List<TaskField> filters) {
		this.filters = filters;
	}

	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}

	public void setLocationDetails(String locationDetails) {
		this.locationDetails = locationDetails;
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
	
	/**
	 * Each '#' in the description becomes a line break, so "Store 12#Main St" displays as two
	 * lines. The description must be set before this is called.
	 */
	@Override
	public String toString() {
		return getDescription().replace('#', '\n');
	}

	@Override
	public int getDrawableResourceId() {
		return R.drawable.icon_task;
	}
	
	@Override
	public boolean mustReturnIconThroughGetDrawableResourceId() {
		return true;
	}
	
	@Override
	public String getUrlIconDownloadForAlertDialogList() {
		return null;
	}
	
	@Override
	public boolean mustLoadIconByRecordOnAlertDialogList() {
		return false;
	}
	

}
