/*
 * Describes a time window, held as start and end time strings and tied to a day-of-week type, and
 * converts either end to a Date on demand. The strings are kept as given and parsed again on every
 * call through a new DateFormatter. Nothing checks that the start precedes the end.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;
import com.cyvavik.umovandroid.type.GeocoordinateCapturePolicyDayOfWeekType;

import java.util.Date;

public class GeocoordinateCapturePolicy implements AutoIncrementIndex {
    private long id;
    private String startTime;
    private String endTime;
    private GeocoordinateCapturePolicyDayOfWeekType geocoordinateCapturePolicyDayOfWeekType;

    /**
     * Parses an hour string with DateFormatter.convertStringDBFormatToDate, passing the flags
     * false and true. Any exception the formatter throws is swallowed here, so getStartTimeAsDate
     * and getEndTimeAsDate return null instead of throwing, and callers must check for null.
     */
    private Date getAsDate(String hourAsStringDbFormatHH_MM){
        Date result = null;
        try {
            DateFormatter dateFormatter = new DateFormatter();
            result = dateFormatter.convertStringDBFormatToDate(hourAsStringDbFormatHH_MM, false, true);
        }catch (Exception e){
            // an unparseable time yields null
        }
        return result;
    }

    public long getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public GeocoordinateCapturePolicyDayOfWeekType getGeocoordinateCapturePolicyDayOfWeekType() {
        return geocoordinateCapturePolicyDayOfWeekType;
    }

    public Date getStartTimeAsDate() {
        return getAsDate(getStartTime());
    }

    public Date getEndTimeAsDate() {
        return getAsDate(getEndTime());
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGeocoordinateCapturePolicyDayOfWeekType(GeocoordinateCapturePolicyDayOfWeekType geocoordinateCapturePolicyDayOfWeekType) {
        this.geocoordinateCapturePolicyDayOfWeekType = geocoordinateCapturePolicyDayOfWeekType;
    }
}
