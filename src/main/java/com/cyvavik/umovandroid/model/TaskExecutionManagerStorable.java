package com.cyvavik.umovandroid.model;

/**
 * Snapshot of where task execution currently stands (task, activity, section, group, item), kept
 * so it can be stored and restored.
 */
public class TaskExecutionManagerStorable {

    private long id;
    /**
     * All ids default to 0 in a new instance. Callers appear to treat 0 as "no current element" at
     * each level.
     */
    private long currentTaskId;
    private long currentActivityTaskId;
    private long currentActivityTypeId;
    private long currentSectionId;
    private long currentMasterGroupId;
    private long currentItemGroupId;
    private long currentItemId;
    private long currentActivityHistoricalId;
    /**
     * Separate from the ids: it records whether the current activity task was finalized, even
     * while its id stays set.
     */
    private boolean activityTaskFinalized;
    /**
     * Kept next to currentTaskId. Setting one does not update the other.
     */
    private long currentTaskTypeId;

    /**
     * @return the currentActivityHistoricalId
     */
    public long getCurrentActivityHistoricalId() {
        return this.currentActivityHistoricalId;
    }

    /**
     * @return the currentActivityTaskId
     */
    public long getCurrentActivityTaskId() {
        return this.currentActivityTaskId;
    }

    /**
     * @return the currentActivityTypeId
     */
    public long getCurrentActivityTypeId() {
        return this.currentActivityTypeId;
    }

    /**
     * @return the currentItemGroupId
     */
    public long getCurrentItemGroupId() {
        return this.currentItemGroupId;
    }

    /**
     * @return the currentItemId
     */
    public long getCurrentItemId() {
        return this.currentItemId;
    }

    /**
     * @return the currentMasterGroupId
     */
    public long getCurrentMasterGroupId() {
        return this.currentMasterGroupId;
    }

    /**
     * @return the currentSectionId
     */
    public long getCurrentSectionId() {
        return this.currentSectionId;
    }

    /**
     * @return the currentTaskId
     */
    public long getCurrentTaskId() {
        return this.currentTaskId;    
    }

    /**
     * @return the currentTaskTypeId
     */
    public long getCurrentTaskTypeId() {
        return this.currentTaskTypeId;
    }

    /**
     * @return the id
     */
    public long getId() {
        return this.id;
    }

    /**
     * @return the activityTaskFinalized
     */
    public boolean isActivityTaskFinalized() {
        return this.activityTaskFinalized;
    }

    /**
     * @param activityTaskFinalized the activityTaskFinalized to set
     */
    public void setActivityTaskFinalized(boolean activityTaskFinalized) {
        this.activityTaskFinalized = activityTaskFinalized;
    }

    /**
     * @param currentActivityHistoricalId the currentActivityHistoricalId to set
     */
    public void setCurrentActivityHistoricalId(long currentActivityHistoricalId) {
        this.currentActivityHistoricalId = currentActivityHistoricalId;
    }

    /**
     * @param currentActivityTaskId the currentActivityTaskId to set
     */
    public void setCurrentActivityTaskId(long currentActivityTaskId) {
        this.currentActivityTaskId = currentActivityTaskId;
    }

    /**
     * @param currentActivityTypeId the currentActivityTypeId to set
     */
    public void setCurrentActivityTypeId(long currentActivityTypeId) {
        this.currentActivityTypeId = currentActivityTypeId;
    }

    /**
     * @param currentItemGroupId the currentItemGroupId to set
     */
    public void setCurrentItemGroupId(long currentItemGroupId) {
        this.currentItemGroupId = currentItemGroupId;
    }

    /**
     * @param currentItemId the currentItemId to set
     */
    public void setCurrentItemId(long currentItemId) {
        this.currentItemId = currentItemId;
    }

    /**
     * @param currentMasterGroupId the currentMasterGroupId to set
     */
    public void setCurrentMasterGroupId(long currentMasterGroupId) {
        this.currentMasterGroupId = currentMasterGroupId;
    }

    /**
     * @param currentSectionId the currentSectionId to set
     */
    public void setCurrentSectionId(long currentSectionId) {
        this.currentSectionId = currentSectionId;
    }

    /**
     * @param currentTaskId the currentTaskId to set
     */
    public void setCurrentTaskId(long currentTaskId) {
        this.currentTaskId = currentTaskId;
    }

    /**
     * @param currentTaskTypeId the currentTaskTypeId to set
     */
    public void setCurrentTaskTypeId(long currentTaskTypeId) {
        this.currentTaskTypeId = currentTaskTypeId;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

}
