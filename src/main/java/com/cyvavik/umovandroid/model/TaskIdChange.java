package com.cyvavik.umovandroid.model;

/**
 * Maps a task's current id to the new id it must be given.
 */
public class TaskIdChange {

    private long currentId;
    private long newId;

    /**
     * @return the currentId
     */
    public long getCurrentId() {
        return this.currentId;
    }

    /**
     * @return the newId
     */
    public long getNewId() {
        return this.newId;
    }

    /**
     * @param currentId the currentId to set
     */
    public void setCurrentId(long currentId) {
        this.currentId = currentId;
    }

    /**
     * @param newId the newId to set
     */
    public void setNewId(long newId) {
        this.newId = newId;
    }

}
