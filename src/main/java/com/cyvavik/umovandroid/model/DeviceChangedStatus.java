/*
 * Pairs one of three device statuses with a message. A new instance starts as OK with an empty
 * message, and either value can then be replaced freely through its setter.
 */
package com.cyvavik.umovandroid.model;

public class DeviceChangedStatus {
    public enum Status {
        OK, DEVICE_CHANGED_DETECTED, DEPRECATED_DEVICE
    }

    private Status status;
    private String message;

    public DeviceChangedStatus() {
        status = Status.OK;
        message = "";
    }

    public String getMessage() {
        return message;
    }

    public Status getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
