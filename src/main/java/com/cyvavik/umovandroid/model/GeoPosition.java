/*
 * Parses "latitude, longitude" text into two nullable Doubles and prints them back; a position
 * counts as valid only when both parts are present.
 */
package com.cyvavik.umovandroid.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoPosition {
    private Double latitude;
    private Double longitude;

    public GeoPosition(String geoCoordinates) {
        this.setCoordinates(geoCoordinates);
    }

    public Double getLatitute() {
        return this.latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public boolean isValid() {
        return this.latitude != null && this.longitude != null;
    }

    public void setCoordinates(Double latitude, Double longitude) {
        this.setLatitute(latitude);
        this.setLongitude(longitude);
    }

    public void setLatitute(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setCoordinates(String geoCoordinates) {
        // matches() requires the whole string to fit: two numbers, each with an optional minus
        // sign and optional fraction, separated by a comma and at most one space. For example,
        // "-30.5, 51" gives -30.5 and 51.0, while "30.5;51" or a leading space sets both to null.
        // A null argument throws from matcher.
        Matcher geoMatcher = Pattern.compile("(-?\\d+\\.?\\d*), ?(-?\\d+\\.?\\d*)").matcher(geoCoordinates);
        if (geoMatcher.matches()) {
            try {
                this.setCoordinates(Double.valueOf(geoMatcher.group(1)), Double.valueOf(geoMatcher.group(2)));
            } catch (NumberFormatException e) {
                this.setCoordinates(null, null);
            }
        } else {
            this.setCoordinates(null, null);
        }
    }

    @Override
    public String toString() {
        // Writes the pair without a space, a form that setCoordinates reads back; an invalid
        // position prints as "".
        return this.isValid() ? (this.latitude.toString() + "," + this.longitude.toString()) : "";
    }
}
