package com.cyvavik.umovandroid.model;

/**
 * Link row between a task and an item; id is the link's own id.
 */
public class TaskItem {

    private long taskId;
    private long itemId;
    private long id;

    /**
     * @return the id
     */
    public long getId() {
        return this.id;
    }

    /**
     * @return the itemId
     */
    public long getItemId() {
        return this.itemId;
    }

    /**
     * @return the taskId
     */
    public long getTaskId() {
        return this.taskId;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @param itemId the itemId to set
     */
    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    /**
     * @param taskId the taskId to set
     */
    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

}
