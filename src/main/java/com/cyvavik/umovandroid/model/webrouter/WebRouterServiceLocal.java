package com.cyvavik.umovandroid.model.webrouter;

/**
 * Data holder for a service location: id, description, address and a geoposition string, all unset
 * (0 or null) until their setters run, with no format checks.
 */
public class WebRouterServiceLocal {

    private String address;
    private String description;
    private String geoposition;
    private long id;

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getGeoposition() {
        return geoposition;
    }

    public long getId() {
        return id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGeoposition(String geoposition) {
        this.geoposition = geoposition;
    }

    public void setId(long id) {
        this.id = id;
    }
}
