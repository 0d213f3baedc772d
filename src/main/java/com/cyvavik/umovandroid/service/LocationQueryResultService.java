/*
 * Keeps one list of location query results in a static field shared by every instance, and hands
 * out that list itself rather than a copy.
 */
package com.cyvavik.umovandroid.service;

import com.cyvavik.umovandroid.model.LocationQueryResult;

import java.util.ArrayList;
import java.util.List;

public class LocationQueryResultService {
	private static List<LocationQueryResult> locationQueryResults;

	public List<LocationQueryResult> retrieveLocationQueryResults() {
		// Created lazily, so a read never returns null. Setting null makes the next read start a
		// fresh empty list.
		if (locationQueryResults == null) {
			locationQueryResults = new ArrayList<LocationQueryResult>();
		}

		return locationQueryResults;
	}

	public void setLocationQueryResults(List<LocationQueryResult> locationQueryResults) {
		LocationQueryResultService.locationQueryResults = locationQueryResults;
	}
}
