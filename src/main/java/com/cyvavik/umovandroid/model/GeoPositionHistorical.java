/*
 * Holds one recorded position sample with the device and task state captured alongside it: two
 * coordinate pairs, two distances, task and action ids, flags, and nullable Integer readings for
 * GPS, network, battery, retries and validity. Every field has a getter and a setter that store
 * and return the value unchanged, with no checks. The one derived value is getKey, which joins
 * date, hour, identifier, latitude and longitude into a single string.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

/**
 * Implements AutoIncrementIndex, which declares setId(long); this class declares no setId, so that
 * member is inherited from BaseEntity.
 */
public class GeoPositionHistorical extends BaseEntity implements AutoIncrementIndex {
    private static final long serialVersionUID = 1L;
    /**
     * The four text fields start as empty strings rather than null, so getKey yields no "null"
     * text for them unless a setter stores null.
     */
    private String date = "";
    private String hour = "";
    private String identifier = "";
    private String observation = "";
    private String provider = "";
    private double latitude;
    private double longitude;
    /**
     * A second coordinate pair kept apart from latitude and longitude; getKey uses only latitude
     * and longitude, not these.
     */
    private double locationLatitude;
    private double locationLongitude;
    private double distanceLastExecution;
    private double distanceLastGeocoordinate;
    /**
     * The Integer fields stay null until set, unlike the primitive fields, which default to 0 or
     * false; unboxing an unset one into an int throws NullPointerException.
     */
    private Integer geocoordinateValid;
    private long taskId;
    private int action;
    private long activityTaskId;
    private boolean activityComplete;
    private boolean onGoing;
    private Integer hasGPS;
    private Integer gpsEnabled;
    private Integer networkEnabled;
    private Integer phoneBatteryLevel;
    private Integer numberOfRetries;
    private boolean activitySynchronized;
    private long precision;

    public int getAction() {
        return action;
    }

    public long getActivityTaskId() {
        return activityTaskId;
    }

    public String getDate() {
        return date;
    }

    public double getDistanceLastExecution() {
        return distanceLastExecution;
    }

    public double getDistanceLastGeocoordinate() {
        return distanceLastGeocoordinate;
    }

    public Integer getGeocoordinateValid() {
        return geocoordinateValid;
    }

    public Integer getGpsEnabled() {
        return gpsEnabled;
    }

    public Integer getHasGPS() {
        return hasGPS;
    }

    public String getHour() {
        return hour;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Concatenates the five parts with no separator, and the doubles are rendered by Java's string
     * conversion. Example: date "d", hour "h", identifier "x", latitude 1.5 and longitude -2.0
     * give "dhx1.5-2.0". A null string part is rendered as "null". Two samples that match in all
     * five parts get the same key.
     */
    public String getKey() {
        return getDate() + getHour() + getIdentifier() + getLatitude() + getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLocationLatitude() {
        return locationLatitude;
    }

    public double getLocationLongitude() {
        return locationLongitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Integer getNetworkEnabled() {
        return networkEnabled;
    }

    public Integer getNumberOfRetries() {
        return numberOfRetries;
    }

    public String getObservation() {
        return observation;
    }

    public Integer getPhoneBatteryLevel() {
        return phoneBatteryLevel;
    }

    public long getPrecision() {
        return precision;
    }

    public String getProvider() {
        return provider;
    }

    public long getTaskId() {
        return taskId;
    }

    public boolean isActivityComplete() {
        return activityComplete;
    }

    public boolean isActivitySynchronized() {
        return activitySynchronized;
    }

    public boolean isOnGoing() {
        return onGoing;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setActivityComplete(boolean activityComplete) {
        this.activityComplete = activityComplete;
    }

    public void setActivitySynchronized(boolean activitySynchronized) {
        this.activitySynchronized = activitySynchronized;
    }

    public void setActivityTaskId(long activityTaskId) {
        this.activityTaskId = activityTaskId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDistanceLastExecution(double distanceLastExecution) {
        this.distanceLastExecution = distanceLastExecution;
    }

    public void setDistanceLastGeocoordinate(double distanceLastGeocoordinate) {
        this.distanceLastGeocoordinate = distanceLastGeocoordinate;
    }

    public void setGeocoordinateValid(Integer geocoordinateValid) {
        this.geocoordinateValid = geocoordinateValid;
    }

    public void setGpsEnabled(Integer gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    public void setHasGPS(Integer hasGPS) {
        this.hasGPS = hasGPS;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Changing latitude or longitude after getKey was read changes the key, so a map or set built
     * on the old key no longer finds this sample.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationLatitude(double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public void setLocationLongitude(double locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNetworkEnabled(Integer networkEnabled) {
        this.networkEnabled = networkEnabled;
    }

    public void setNumberOfRetries(Integer numberOfRetries) {
        this.numberOfRetries = numberOfRetries;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public void setOnGoing(boolean onGoing) {
        this.onGoing = onGoing;
    }

    public void setPhoneBatteryLevel(Integer phoneBatteryLevel) {
        this.phoneBatteryLevel = phoneBatteryLevel;
    }

    public void setPrecision(long precision) {
        this.precision = precision;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
