package com.cyvavik.umovandroid.model;

/**
 * Marks a task whose execution time limit is tracked. dateAndTime starts as "" rather than null.
 */
public class TaskExceededExecutionTime {

    private long taskId;
    private String dateAndTime = "";
    /**
     * Stays false until a caller sets it, so a new instance means the limit has not been exceeded.
     */
    private boolean timeAlreadyExceeded;

    /**
     * @return the dateAndTime
     */
    public String getDateAndTime() {
        return this.dateAndTime;
    }

    /**
     * @return the taskId
     */
    public long getTaskId() {
        return this.taskId;
    }

    /**
     * @return the timeAlreadyExceeded
     */
    public boolean isTimeAlreadyExceeded() {
        return this.timeAlreadyExceeded;
    }

    /**
     * @param dateAndTime the dateAndTime to set
     */
    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    /**
     * @param taskId the taskId to set
     */
    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    /**
     * @param timeAlreadyExceeded the timeAlreadyExceeded to set
     */
    public void setTimeAlreadyExceeded(boolean timeAlreadyExceeded) {
        this.timeAlreadyExceeded = timeAlreadyExceeded;
    }

}
