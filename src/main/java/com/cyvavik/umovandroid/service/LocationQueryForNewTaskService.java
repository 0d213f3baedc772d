/*
 * Holds one location query in a static field, so every instance reads and replaces the same value;
 * it is null until first set.
 */
package com.cyvavik.umovandroid.service;

import com.cyvavik.umovandroid.model.LocationQueryForNewTask;

public class LocationQueryForNewTaskService {
	private static LocationQueryForNewTask locationQueryForNewTask;

	public LocationQueryForNewTask retrieveLocationQueryForNewTask() {
		return locationQueryForNewTask;
	}

	public void setLocationQueryForNewTask(LocationQueryForNewTask locationQueryForNewTask) {
		LocationQueryForNewTaskService.locationQueryForNewTask = locationQueryForNewTask;
	}
}
