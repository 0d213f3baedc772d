/*
 * Bundles a Location reference with a sync counter, a create-task-to-new-location flag and
 * custom-field data held as a JSON string. The string is stored as given and is not parsed here.
 */
package com.cyvavik.umovandroid.model;

public class LocationDataHistorical extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private long syncCounter;
    private Location location;
    private boolean createTaskToNewLocation;
    private String customFieldsJson;

    public boolean getCreateTaskToNewLocation() {
        return createTaskToNewLocation;
    }
    public String getCustomFieldsJson() {
        return customFieldsJson;
    }
    public Location getLocation() {
        return location;
    }

    public long getSyncCounter() {
        return syncCounter;
    }

    public void setCreateTaskToNewLocation(boolean createTaskToNewLocation) {
        this.createTaskToNewLocation = createTaskToNewLocation;
    }
    public void setCustomFieldsJson(String customFieldsJson) { this.customFieldsJson = customFieldsJson; }
    /**
     * Stores the given reference, so later changes to that Location object show through
     * getLocation.
     */
    public void setLocation(Location location) {
        this.location = location;
    }


    public void setSyncCounter(long syncCounter) {
        this.syncCounter = syncCounter;
    }


}
