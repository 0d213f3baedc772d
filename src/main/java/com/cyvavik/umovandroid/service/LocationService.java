/*
 * Location service that deletes locations together with their custom field values and reads
 * latitude and longitude from comma-separated geo coordinate text. It also checks whether a task's
 * location has coordinates. Both coordinate readers share splitCoordinates and fall back to 0.0
 * when the text is missing or not a number.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.LocationDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;

import java.util.HashSet;

public class LocationService extends CrudService<Location> {
	private LocationDAO locationDao;

	public LocationService(Context context) {
		super(new LocationDAO(context));
		this.locationDao = (LocationDAO) getDAO();
	}

	private void deleteCustomFieldValues(Location location) {
		CustomFieldValueService customFieldValueService = getServiceProvider().getService(
				CustomFieldValueService.class);
		customFieldValueService.deleteByLocal(location);
	}

	/**
	 * Returns null when the text is empty or has no comma, which both callers treat as having no
	 * coordinates. Example: "-30.03, -51.22" gives "-30.03" and " -51.22", which are trimmed
	 * before parsing.
	 */
	private String[] splitCoordinates(Location location) {
		if (location == null) {
			throw new IllegalArgumentException("location cannot be null");
		}
		String geoCoordinate = location.getGeoCoordinate();
		String[] splittedCoordinates = null;

		if (!TextUtils.isEmpty(geoCoordinate) && geoCoordinate.contains(",")) {
			splittedCoordinates = geoCoordinate.split(",");
		}

		return splittedCoordinates;
	}

	public DataResult<Location> deleteByCentralId(long centralId) {
		// The stored row is deleted first. A Location carrying only the central id then serves as
		// the key for deleting its custom field values, and the DAO's delete result is returned.
		DataResult<Location> deleteResult = locationDao.deleteByCentralId(centralId);
		Location location = new Location();
		location.setCentralId(centralId);
		deleteCustomFieldValues(location);
		return deleteResult;
	}

	public double getLocationLatitude(Location location) {
		String[] splittedCoordinates = splitCoordinates(location);
		double latitude = 0.0;

		if (splittedCoordinates != null) {
			try {
				latitude = Double.parseDouble(splittedCoordinates[0].trim());
			} catch (NumberFormatException exception) {
				// keep zero value
			}
		}

		return latitude;
	}

	public double getLocationLongitude(Location location) {
		String[] splittedCoordinates = splitCoordinates(location);
		double longitude = 0.0;

		if (splittedCoordinates != null && splittedCoordinates.length > 1) {
			try {
				// A value such as "10," splits into one part, so the zero value is kept.
				longitude = Double.parseDouble(splittedCoordinates[1].trim());
			} catch (NumberFormatException exception) {
				// keep zero value
			}
		}

		return longitude;
	}

	/**
	 * Uses the task's attached location, or loads it by central id and attaches it so later calls
	 * skip the query. The lookup reads the first result, so a matching row must exist.
	 */
	public boolean hasGeoCoordinates(Task task) {
		Location local = task.getLocation();
		if (local == null) {
			local = retrieveByCentralId(task.getLocationId()).getQueryResult().get(0);
			task.setLocation(local);
		}

		try {
			String geoCoordinate = local.getGeoCoordinate();
			// TextUtils.split keeps empty parts, so the text must split into exactly two: "1,2"
			// gives true while "1,2,3" gives false. Any exception while reading or splitting gives
			// false.
			String[] geoCoordinateArray = TextUtils.split(geoCoordinate, ",");

			if (geoCoordinateArray != null && geoCoordinateArray.length == 2) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}

	public HashSet<Long> retrieveAllIds() {
		// Passes the name "centralId", where the other services in this package pass "id".
		return locationDao.retrieveAllIds("centralId");
	}

	public DataResult<Location> retrieveByCentralId(long locationId) {
		return locationDao.retrieveByCentralId(locationId);
	}
}
