/*
 * Copies a task id, an activity id, two descriptions and an address out of a Task and an
 * ActivityTask into a value object with no setters. Equals and hashCode use the same five fields,
 * so two instances built from the same data match in hash-based collections.
 */
package com.cyvavik.umovandroid.model;

import java.util.Objects;

import java.io.Serializable;

public class TaskGPSExecutionAlertData implements Serializable {

    private long taskId;
    private String taskDescription;
    private long activityId;
    private String activityDescription;
    private String locationAddress;

    /**
     * Leaves both ids at 0 and all three strings null; with no setters, such an instance stays
     * that way.
     */
    public TaskGPSExecutionAlertData() {
    }

    @Override
    public boolean equals(Object object) {

        boolean isEqual = false;

        if (object instanceof TaskGPSExecutionAlertData) {

            TaskGPSExecutionAlertData taskGPSExecutionAlertData = (TaskGPSExecutionAlertData) object;

            // The strings go through Objects.equals, so two null descriptions count as equal
            // instead of throwing.
            isEqual = taskId == taskGPSExecutionAlertData.taskId
                    && activityId == taskGPSExecutionAlertData.activityId
                    && Objects.equals(taskDescription, taskGPSExecutionAlertData.taskDescription)
                    && Objects.equals(activityDescription, taskGPSExecutionAlertData.activityDescription)
                    && Objects.equals(locationAddress, taskGPSExecutionAlertData.locationAddress);
        }

        return isEqual;

    }

    @Override
    public int hashCode() {
        return Objects.hash(taskId, activityId, taskDescription, activityDescription, locationAddress);
    }

    /**
     * @return the activityDescription
     */
    public String getActivityDescription() {
        return activityDescription;
    }

    /**
     * @return the activityId
     */
    public long getActivityId() {
        return activityId;
    }

    /**
     * @return the locationAddress
     */
    public String getLocationAddress() {
        return locationAddress;
    }

    /**
     * @return the taskDescription
     */
    public String getTaskDescription() {
        return taskDescription;
    }

    /**
     * @return the taskId
     */
    public long getTaskId() {
        return taskId;
    }

    public TaskGPSExecutionAlertData(Task task, ActivityTask activityTask) {

        super();

        // A null task or activityTask fails here or on a later line with a NullPointerException.
        this.taskId = task.getId();
        // Takes the task's location description, not its own description, as the task description.
        this.taskDescription = task.getLocationDescription();

        this.activityId = activityTask.getId();
        this.activityDescription = activityTask.getDescription();

        this.locationAddress = task.getLocationAddress();

    }

}
