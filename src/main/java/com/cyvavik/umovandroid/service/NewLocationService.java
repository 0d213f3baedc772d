/*
 * Holds a new location's central id and description in static fields, so every instance reads and
 * writes the same pair. Until set, the id is 0 and the description is null.
 */
package com.cyvavik.umovandroid.service;

public class NewLocationService {

    private static long newLocationCentralId;
    private static String newLocationDescription;

    public long getNewLocationCentralId() {
        return newLocationCentralId;
    }

    public String getNewLocationDescription() {
        return newLocationDescription;
    }

    public void setNewLocationCentralId(long newLocationCentralId) {
        NewLocationService.newLocationCentralId = newLocationCentralId;
    }

    public void setNewLocationDescription(String newLocationDescription) {
        NewLocationService.newLocationDescription = newLocationDescription;
    }


}
