/*
 * Records one task's position relative to its execution radius. It tracks whether the user is
 * inside, has been inside at least once, or has just entered or left, along with the last distance
 * and whether an alert was dismissed since entry. Every flag is a plain field written by callers,
 * and no method derives one flag from another, so the code that sets them keeps them consistent.
 * setTask keeps taskId in step with the held task, and clone returns a copy, or null on failure.
 */
package com.cyvavik.umovandroid.model;

import java.util.List;

public class TaskGPSState extends BaseEntity implements Cloneable {

    private int ordination;
    private long taskId;
    private Task task;
    private boolean insideExecutionRadius;
    /**
     * Not set automatically when insideExecutionRadius turns true; callers must set it themselves.
     */
    private boolean insideExecutionRadiusAtLeastOnce;
    private double lastCalculatedDistanceToUser;
    /**
     * Together with leftRadiusNow, this marks a transition. Nothing in this class clears either
     * flag.
     */
    private boolean enteredRadiusNow;
    private boolean alertShownAndDismissedSinceEnteredRadius;
    private boolean leftRadiusNow;
    /**
     * Starts null, unlike the empty-string dates in Task.
     */
    private String dateAndTime;
    private List<ActivityTask> activitiesThatExecuteByGPS;

    public List<ActivityTask> getActivitiesThatExecuteByGPS() {
        return this.activitiesThatExecuteByGPS;
    }

    public String getDateAndTime() {
        return this.dateAndTime;
    }

    public double getLastCalculatedDistanceToUser() {
        return this.lastCalculatedDistanceToUser;
    }

    public int getOrdination() {
        return this.ordination;
    }

    public Task getTask() {
        return this.task;
    }

    public long getTaskId() {
        return this.taskId;
    }

    public boolean hasEnteredRadiusNow() {
        return this.enteredRadiusNow;
    }

    public boolean hasLeftRadiusNow() {
        return this.leftRadiusNow;
    }

    public boolean isInsideExecutionRadius() {
        return this.insideExecutionRadius;
    }

    public void setActivitiesThatExecuteByGPS(List<ActivityTask> activitiesThatExecuteByGPS) {
        this.activitiesThatExecuteByGPS = activitiesThatExecuteByGPS;
    }

    public void setAlertShownAndDismissedSinceEnteredRadius(boolean alertShownAndDismissedSinceEnteredRadius) {
        this.alertShownAndDismissedSinceEnteredRadius = alertShownAndDismissedSinceEnteredRadius;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public void setEnteredRadiusNow(boolean justEnteredRadius) {
        this.enteredRadiusNow = justEnteredRadius;
    }

    public void setInsideExecutionRadius(boolean insideExecutionRadius) {
        this.insideExecutionRadius = insideExecutionRadius;
    }

    /**
     * @param insideExecutionRadiusAtLeastOnce the insideExecutionRadiusAtLeastOnce to set
     */
    public void setInsideExecutionRadiusAtLeastOnce(boolean insideExecutionRadiusAtLeastOnce) {
        this.insideExecutionRadiusAtLeastOnce = insideExecutionRadiusAtLeastOnce;
    }

    public void setLastCalculatedDistanceToUser(double lastCalculatedDistanceToUser) {
        this.lastCalculatedDistanceToUser = lastCalculatedDistanceToUser;
    }

    public void setLeftRadiusNow(boolean justLeftRadius) {
        this.leftRadiusNow = justLeftRadius;
    }

    public void setOrdination(int ordination) {
        this.ordination = ordination;
    }

    public void setTask(Task task) {
        this.task = task;
        // Keeps taskId matching the task; passing null resets taskId to 0 instead of throwing.
        this.taskId = task == null ? 0 : task.getId();
    }

    /**
     * Changes only the id, so getTask() may afterwards hold a task with a different id.
     */
    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public boolean wasAlertShownAndDismissedSinceEnteredRadius() {
        return this.alertShownAndDismissedSinceEnteredRadius;
    }

    /**
     * @return the insideExecutionRadiusAtLeastOnce
     */
    public boolean wasInsideExecutionRadiusAtLeastOnce() {
        return this.insideExecutionRadiusAtLeastOnce;
    }

    @Override
    public TaskGPSState clone() {

        TaskGPSState clonedObject = null;

        try {

            // This method copies neither the task reference nor the activity list.
            clonedObject = (TaskGPSState) super.clone();

        } catch (CloneNotSupportedException cnse) {
            // On failure the stack trace is printed and null is returned, so callers must check
            // the result.
            cnse.printStackTrace();
        }

        return clonedObject;

    }

}
