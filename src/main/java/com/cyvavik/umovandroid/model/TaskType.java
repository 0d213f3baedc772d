package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * Task type settings. centralId identifies the type; the flags say whether early or late start and
 * end are allowed for tasks of this type.
 */
public class TaskType implements Serializable {

    private long centralId;
    private String description;
    /**
     * All four flags default to false, so a new instance allows no early or late start or end
     * until set.
     */
    private boolean hasEarlyStart;
    private boolean hasLateStart;
    private boolean hasEarlyEnd;
    private boolean hasLateEnd;
    /**
     * Starts as null, not "", unlike the alternativeId in Task.
     */
    private String alternativeId;
    private boolean enableChat;

    /**
     * @return the alternativeId
     */
    public String getAlternativeId() {
        return this.alternativeId;
    }

    /**
     * @return the centralId
     */
    public long getCentralId() {
        return this.centralId;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @return the enableChat
     */
    public boolean isEnableChat() {
        return this.enableChat;
    }

    /**
     * @return the hasEarlyEnd
     */
    public boolean isHasEarlyEnd() {
        return this.hasEarlyEnd;
    }

    /**
     * @return the hasEarlyStart
     */
    public boolean isHasEarlyStart() {
        return this.hasEarlyStart;
    }

    /**
     * @return the hasLateEnd
     */
    public boolean isHasLateEnd() {
        return this.hasLateEnd;
    }

    /**
     * @return the hasLateStart
     */
    public boolean isHasLateStart() {
        return this.hasLateStart;
    }

    /**
     * @param alternativeId the alternativeId to set
     */
    public void setAlternativeId(String alternativeId) {
        this.alternativeId = alternativeId;
    }

    /**
     * @param centralId the centralId to set
     */
    public void setCentralId(long centralId) {
        this.centralId = centralId;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param enableChat the enableChat to set
     */
    public void setEnableChat(boolean enableChat) {
        this.enableChat = enableChat;
    }

    /**
     * @param hasEarlyEnd the hasEarlyEnd to set
     */
    public void setHasEarlyEnd(boolean hasEarlyEnd) {
        this.hasEarlyEnd = hasEarlyEnd;
    }

    /**
     * @param hasEarlyStart the hasEarlyStart to set
     */
    public void setHasEarlyStart(boolean hasEarlyStart) {
        this.hasEarlyStart = hasEarlyStart;
    }

    /**
     * @param hasLateEnd the hasLateEnd to set
     */
    public void setHasLateEnd(boolean hasLateEnd) {
        this.hasLateEnd = hasLateEnd;
    }

    /**
     * @param hasLateStart the hasLateStart to set
     */
    public void setHasLateStart(boolean hasLateStart) {
        this.hasLateStart = hasLateStart;
    }

}
