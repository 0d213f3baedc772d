package com.cyvavik.umovandroid.model;

/**
 * Link row between one task and one activity task, carrying that pair's execution and mandatory
 * flags.
 */
public class TaskActivityTaskRelationship {

    private long id;
    private long taskId;
    private long activityTaskId;

    /**
     * The executed and finalized flags are stored separately, and nothing here forces one to imply
     * the other.
     */
    private boolean executed;
    private boolean finalized;

    /**
     * Mandatory status belongs to this task/activity pair, not to the activity task alone.
     */
    private boolean mandatoryActivityTaskOnTaskRelationship;
    private boolean activityTaskKeepOnMobile;

    /**
     * @return the activityTaskId
     */
    public long getActivityTaskId() {
        return this.activityTaskId;
    }

    /**
     * @return the id
     */
    public long getId() {
        return this.id;
    }

    /**
     * @return the taskId
     */
    public long getTaskId() {
        return this.taskId;
    }

    /**
     * @return the activityTaskKeepOnMobile
     */
    public boolean isActivityTaskKeepOnMobile() {
        return this.activityTaskKeepOnMobile;
    }

    /**
     * @return the executed
     */
    public boolean isExecuted() {
        return this.executed;
    }

    /**
     * @return the finalized
     */
    public boolean isFinalized() {
        return this.finalized;
    }

    /**
     * @return the mandatoryActivityTaskOnTaskRelationship
     */
    public boolean isMandatoryActivityTaskOnTaskRelationship() {
        return this.mandatoryActivityTaskOnTaskRelationship;
    }

    /**
     * @param activityTaskId the activityTaskId to set
     */
    public void setActivityTaskId(long activityTaskId) {
        this.activityTaskId = activityTaskId;
    }

    /**
     * @param activityTaskKeepOnMobile the activityTaskKeepOnMobile to set
     */
    public void setActivityTaskKeepOnMobile(boolean activityTaskKeepOnMobile) {
        this.activityTaskKeepOnMobile = activityTaskKeepOnMobile;
    }

    /**
     * @param executed the executed to set
     */
    public void setExecuted(boolean executed) {
        this.executed = executed;
    }

    /**
     * @param finalized the finalized to set
     */
    public void setFinalized(boolean finalized) {
        this.finalized = finalized;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @param mandatoryActivityTaskOnTaskRelationship the
     * mandatoryActivityTaskOnTaskRelationship to set
     */
    public void setMandatoryActivityTaskOnTaskRelationship(boolean mandatoryActivityTaskOnTaskRelationship) {
        this.mandatoryActivityTaskOnTaskRelationship = mandatoryActivityTaskOnTaskRelationship;
    }

    /**
     * @param taskId the taskId to set
     */
    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

}
