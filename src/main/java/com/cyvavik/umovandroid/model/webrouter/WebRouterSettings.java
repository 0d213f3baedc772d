package com.cyvavik.umovandroid.model.webrouter;

/**
 * Data holder for routing options read through plain getters and setters with no validation.
 */
public class WebRouterSettings {

    /**
     * The three switches default to false until set.
     */
    private boolean allowGoogleRouting;
    private boolean allowManualEdit;
    /**
     * origin, destination, routeType and transportType are plain ints with no constants or range
     * checks here. Any value is accepted, and each starts at 0, so what a given number selects is
     * decided only by the code that reads these settings.
     */
    private int destination;
    private int origin;
    private int routeType;
    /**
     * A long id that defaults to 0 until setScheduleOriginId is called; nothing here checks that
     * it matches a schedule's id.
     */
    private long scheduleOriginId;
    private int transportType;
    private boolean updateTaskDateTimeOnRouting;

    public int getDestination() {
        return destination;
    }

    public int getOrigin() {
        return origin;
    }

    public int getRouteType() {
        return routeType;
    }

    public long getScheduleOriginId() {
        return scheduleOriginId;
    }

    public int getTransportType() {
        return transportType;
    }

    public boolean isAllowGoogleRouting() {
        return allowGoogleRouting;
    }

    public boolean isAllowManualEdit() {
        return allowManualEdit;
    }

    public boolean isUpdateTaskDateTimeOnRouting() {
        return updateTaskDateTimeOnRouting;
    }

    public void setAllowGoogleRouting(boolean allowGoogleRouting) {
        this.allowGoogleRouting = allowGoogleRouting;
    }

    public void setAllowManualEdit(boolean allowManualEdit) {
        this.allowManualEdit = allowManualEdit;
    }

    public void setDestination(int destination) {
        this.destination = destination;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public void setScheduleOriginId(long scheduleOriginId) {
        this.scheduleOriginId = scheduleOriginId;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public void setUpdateTaskDateTimeOnRouting(boolean updateTaskDateTimeOnRouting) {
        this.updateTaskDateTimeOnRouting = updateTaskDateTimeOnRouting;
    }
}
