/*
 * Plain mutable holder for one event record with an id, description, platform event id, execution
 * type, one numeric complement and a show-message flag. Each value has a getter and a setter, with
 * no checks, and unset fields keep Java's defaults of zero or false, or null for the description.
 */
package com.cyvavik.umovandroid.model.eca;

public class EcaEvent {

    private long id;
    private String description;
    /**
     * Read and written through getEventPlatformId and setEventPlatformId, whose word order differs
     * from this field's name.
     */
    private long platformEventId;
    private int executionType;
    private int numericComplement1;
    private boolean showMessage;

    public String getDescription() {
        return description;
    }

    public long getEventPlatformId() {
        return platformEventId;
    }

    public int getExecutionType() {
        return executionType;
    }

    public long getId() {
        return id;
    }

    public int getNumericComplement1() {
        return numericComplement1;
    }

    public boolean isShowMessage() {
        return showMessage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEventPlatformId(long eventPlatformId) {
        this.platformEventId = eventPlatformId;
    }

    public void setExecutionType(int executionType) {
        this.executionType = executionType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNumericComplement1(int numericComplement1) {
        this.numericComplement1 = numericComplement1;
    }

    public void setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
    }
}
