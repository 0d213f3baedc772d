/*
 * Holds five integer GPS tracking settings and answers whether tracking is on; all default to 0,
 * so a new instance reports tracking off.
 */
package com.cyvavik.umovandroid.model;

public class GpsTrackingParameters {
    /**
     * All five are plain ints with no range checks, so a setter stores a negative value as given.
     */
    private int gpsTimeInterval, gpsDistanceInterval, gpsMinimalDistanceBetweenTwoCoordinates, gpsCaptureAccuracy, gpsMinimalCoordinatePrecision;

    public int getGpsCaptureAccuracy() {
        return gpsCaptureAccuracy;
    }

    public int getGpsDistanceInterval() {
        return gpsDistanceInterval;
    }

    public int getGpsMinimalCoordinatePrecision() {
        return gpsMinimalCoordinatePrecision;
    }

    public int getGpsMinimalDistanceBetweenTwoCoordinates() {
        return gpsMinimalDistanceBetweenTwoCoordinates;
    }

    public int getGpsTimeInterval() {
        return gpsTimeInterval;
    }

    public void setGpsCaptureAccuracy(int gpsCaptureAccuracy) {
        this.gpsCaptureAccuracy = gpsCaptureAccuracy;
    }

    public void setGpsDistanceInterval(int gpsDistanceInterval) {
        this.gpsDistanceInterval = gpsDistanceInterval;
    }

    public void setGpsMinimalCoordinatePrecision(int gpsMinimalCoordinatePrecision) {
        this.gpsMinimalCoordinatePrecision = gpsMinimalCoordinatePrecision;
    }

    public void setGpsMinimalDistanceBetweenTwoCoordinates(int gpsMinimalDistanceBetweenTwoCoordinates) {
        this.gpsMinimalDistanceBetweenTwoCoordinates = gpsMinimalDistanceBetweenTwoCoordinates;
    }

    public void setGpsTimeInterval(int gpsTimeInterval) {
        this.gpsTimeInterval = gpsTimeInterval;
    }

    /**
     * True when either the time interval or the distance interval is positive; the other three
     * settings play no part. Example: time 0 and distance 50 give true, while both 0, or both
     * negative, give false.
     */
    public boolean thereIsGpsTrackingActivated() {
        return (gpsTimeInterval > 0 || gpsDistanceInterval > 0);
    }
}
