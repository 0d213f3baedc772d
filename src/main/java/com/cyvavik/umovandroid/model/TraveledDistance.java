/*
 * Holds a mutable snapshot of distance tracking state: an on/off flag, the last recorded latitude
 * and longitude with the date string of that point, an accumulated distance total and an activity
 * history id. Each field is read and written only through its own getter and setter, with no
 * checks or derived values between them.
 */
package com.cyvavik.umovandroid.model;

public class TraveledDistance {
	private boolean active;
	private String dateLastGeocoordinate;
	private long firstActivityHistoricalIdOfDay;
	private double lastLatitude;
	private double lastLongitude;
	/**
	 * Not touched by the latitude or longitude setters, so whoever records a new point must also
	 * write the new total here.
	 */
	private double sumOfDistances;

	public String getDateLastGeocoordinate() {
		return dateLastGeocoordinate;
	}
	public long getFirstActivityHistoricalIdOfDay() {
		return firstActivityHistoricalIdOfDay;
	}
	public double getLastLatitude() {
		return lastLatitude;
	}
	public double getLastLongitude() {
		return lastLongitude;
	}
	public double getSumOfDistances() {
		return sumOfDistances;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public void setDateLastGeocoordinate(String dateLastGeocoordinate) {
		this.dateLastGeocoordinate = dateLastGeocoordinate;
	}
	public void setFirstActivityHistoricalIdOfDay(
			long firstActivityHistoricalIdOfDay) {
		this.firstActivityHistoricalIdOfDay = firstActivityHistoricalIdOfDay;
	}
	public void setLastLatitude(double lastLatitude) {
		this.lastLatitude = lastLatitude;
	}
	public void setLastLongitude(double lastLongitude) {
		this.lastLongitude = lastLongitude;
	}
	public void setSumOfDistances(double sumOfDistances) {
		this.sumOfDistances = sumOfDistances;
	}
}
