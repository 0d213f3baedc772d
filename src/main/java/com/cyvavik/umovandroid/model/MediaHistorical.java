/*
 * Serializable record for one media item tied to a task, an activity and an activity historical,
 * and marked AutoIncrementIndex. It refers to the media by a file path or by raw bytes in
 * oldPhoto. It also carries a media number, identifier, type, sync counter, sent-byte and package
 * counters, and a completed flag. toString yields only the media number.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

import java.io.Serializable;

public class MediaHistorical extends BaseEntity implements Serializable, AutoIncrementIndex {

    private static final long serialVersionUID = 1L;
    private long taskId;
    private long activityId;
    private long activityHistoricalId;
    /**
     * The getter and setter pass the same array reference, so editing the returned bytes changes
     * this record.
     */
    private byte[] oldPhoto;
    private String fileNameWithPath;
    private long syncCounter;
    private int mediaNumber;
    /**
     * identifier starts empty and mediaType at 0, so an unset record reports type 0 rather than
     * null.
     */
    private String identifier = "";
    private int mediaType = 0;
    private boolean mediaByMediaField;
    /**
     * bytesSent and lastPackageSent are ints, so each holds at most 2,147,483,647. The counters
     * and the completed flag change only through their setters.
     */
    private int bytesSent;
    private int lastPackageSent;
    private boolean completed;

    public long getActivityHistoricalId() {
        return activityHistoricalId;
    }

    public long getActivityId() {
        return activityId;
    }

    public int getBytesSent() {
        return bytesSent;
    }

    public String getFileNameWithPath() {
        return fileNameWithPath;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getLastPackageSent() {
        return lastPackageSent;
    }

    public int getMediaNumber() {
        return mediaNumber;
    }

    public int getMediaType() {
        return mediaType;
    }

    public byte[] getOldPhoto() {
        return oldPhoto;
    }

    public long getSyncCounter() {
        return syncCounter;
    }

    public long getTaskId() {
        return taskId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isMediaByMediaField() {
        return mediaByMediaField;
    }

    public void setActivityHistoricalId(long activityHistoricalId) {
        this.activityHistoricalId = activityHistoricalId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setBytesSent(int bytesSent) {
        this.bytesSent = bytesSent;
    }

    public void setCompleted(boolean b) {
        this.completed = b;

    }

    public void setFileNameWithPath(String fileNameWithPath) {
        this.fileNameWithPath = fileNameWithPath;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLastPackageSent(int lastPackageSent) {
        this.lastPackageSent = lastPackageSent;
    }

    public void setMediaByMediaField(boolean mediaByMediaField) {
        this.mediaByMediaField = mediaByMediaField;
    }

    public void setMediaNumber(int mediaNumber) {
        this.mediaNumber = mediaNumber;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setOldPhoto(byte[] oldPhoto) {
        this.oldPhoto = oldPhoto;
    }

    public void setSyncCounter(long syncCounter) {
        this.syncCounter = syncCounter;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    
    /**
     * A media numbered 3 prints as "3", and no other field appears.
     */
    @Override
    public String toString() {
        return String.valueOf(this.getMediaNumber());
    }
}
