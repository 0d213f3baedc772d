package com.cyvavik.umovandroid.model;

/**
 * Reply of the media server, read from JSON {status, message, excludeImage}. excludeImage asks the
 * app to drop the local media record.
 */
public class MediaSyncResult {

    /**
     * Both flags stay false when never set, so a reply without a status or excludeImage key counts
     * as a failure that keeps the media.
     */
    private boolean status;
    private String message;
    private boolean excludeImage;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getExcludeImage() {
        return excludeImage;
    }

    @Override
    public String toString() {
        return "status: " + status + ", message: " + message + ", excludeImage: " + excludeImage;
    }
}
