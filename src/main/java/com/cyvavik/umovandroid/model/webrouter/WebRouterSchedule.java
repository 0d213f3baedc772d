package com.cyvavik.umovandroid.model.webrouter;

/**
 * Data holder for one schedule entry with an id, priority, time window and the service location it
 * refers to.
 */
public class WebRouterSchedule {

    /**
     * Start and end times are plain strings with no parsing or start-before-end check, so any
     * ordering must be enforced by the code that reads them.
     */
    private String endDateAndTime;
    private long id;
    /**
     * Not range-checked here; it is 0 until set.
     */
    private int priority;
    /**
     * Null until setServicelocal is called; the setter stores the reference passed in.
     */
    private WebRouterServiceLocal servicelocal;
    private String startDateAndTime;

    public String getEndDateAndTime() {
        return endDateAndTime;
    }

    public long getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public WebRouterServiceLocal getServicelocal() {
        return servicelocal;
    }

    public String getStartDateAndTime() {
        return startDateAndTime;
    }

    public void setEndDateAndTime(String endDateAndTime) {
        this.endDateAndTime = endDateAndTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setServicelocal(WebRouterServiceLocal servicelocal) {
        this.servicelocal = servicelocal;
    }

    public void setStartDateAndTime(String startDateAndTime) {
        this.startDateAndTime = startDateAndTime;
    }
}
