/*
 * Lazily reads the current task's location geo coordinate, a "latitude,longitude" string, and
 * parses it into two Doubles that stay null when missing or unparseable. The location is taken
 * only once, in the constructor. Parsing happens on the first call to getLocationLatitude or
 * getLocationLongitude and is not repeated.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;
import android.util.Log;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;

public class LocationActivityExecutionGeocoordinatesManipulator {

	private boolean geoCoordinatesLoaded;
	private TaskExecutionManager taskExecutionManager;
	private Location location;
	private Double latitude;
	private Double longitude;
	
	public LocationActivityExecutionGeocoordinatesManipulator(Context context, TaskExecutionManager taskExecutionManager) {
		geoCoordinatesLoaded = false;
		this.taskExecutionManager = taskExecutionManager;
		loadLocation();
	}

	/**
	 * Example: " -30.03, -51.22" splits into two parts, which are trimmed to -30.03 and -51.22.
	 * "10," splits into one part because split drops trailing empty strings, so latitude is set
	 * but reading part 1 throws, leaving longitude null.
	 */
	private void captureGeoCoordinatesFromLocation() {
		try {
			if (isValidGeoCoordinate(location)) {
				String[] geoCoordinateLines = location.getGeoCoordinate().split(",");
				if (isValidLatitude(geoCoordinateLines)) {
					latitude = Double.valueOf(geoCoordinateLines[0].trim()); 
				}
				if (isValidLongitude(geoCoordinateLines)) {
					longitude = Double.valueOf(geoCoordinateLines[1].trim());
				}
			}
		} catch (Exception e) {
			String TAG = "uMov";
			Log.i(TAG, "Erro ao obter geocoordenadas do local de atendimento: " + e.toString());
		}
	}
	
	private boolean isValid(String value) {
		return value != null && !value.equals("");
	}
	
	private boolean isValidGeoCoordinate(Location location) {
		return location.getGeoCoordinate() != null && !location.getGeoCoordinate().equals("") 
				&& location.getGeoCoordinate().contains(",");
	}

	private boolean isValidLatitude(String[] geoCoordinateLines) {
		boolean geoCoordinatesIsValid = false;
		String latitude = geoCoordinateLines[0];
		if (isValid(latitude)) {
			geoCoordinatesIsValid = true;
		}
		return geoCoordinatesIsValid;
	}

	private boolean isValidLongitude(String[] geoCoordinateLines) {
		boolean geoCoordinatesIsValid = false;
		String latitude = geoCoordinateLines[1];
		if (isValid(latitude)) {
			geoCoordinatesIsValid = true;
		}
		return geoCoordinatesIsValid;
	}

	private void loadLocation() {
		Task task = taskExecutionManager.getCurrentTask();
		if (task != null) {
			location = task.getLocation();
		}
	}

	public void getLocationGeoCoordinates() {
		if (!geoCoordinatesLoaded) {
			captureGeoCoordinatesFromLocation();
			// Set even when parsing failed, so a failed attempt is never retried.
			geoCoordinatesLoaded = true;
		}
	}
	
	public Double getLocationLatitude() {
		getLocationGeoCoordinates();
		return latitude;
	}
	
	public Double getLocationLongitude() {
		getLocationGeoCoordinates();
		return longitude;
	}
}
