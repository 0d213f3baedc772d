/*
 * Links a location id to an item id under its own id, as three plain longs that default to 0 and
 * are set without checks.
 */
package com.cyvavik.umovandroid.model;

public class LocationItem {

    private long     id;
    private long     locationId;
    private long     itemId;


    public long getId() {
        return id;
    }


    public long getItemId() {
        return itemId;
    }


    public long getLocationId() {
        return locationId;
    }


    public void setId(long id) {
        this.id = id;
    }


    public void setItemId(long itemId) {
        this.itemId = itemId;
    }


    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

}
