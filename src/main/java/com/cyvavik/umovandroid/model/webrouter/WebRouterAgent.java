/*
 * Plain data holder for one agent: id, name, address and two position strings. id is 0 and the
 * strings are null until set.
 */
package com.cyvavik.umovandroid.model.webrouter;

public class WebRouterAgent {

    private String address;
    /**
     * Both positions are kept as raw strings; nothing here parses or checks their format.
     */
    private String geoposition;
    private long id;
    private String last_known_position;
    private String name;

    public String getAddress() {
        return address;
    }

    public String getGeoposition() {
        return geoposition;
    }

    public long getId() {
        return id;
    }

    public String getLast_known_position() {
        return last_known_position;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGeoposition(String geoposition) {
        this.geoposition = geoposition;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLast_known_position(String last_known_position) {
        this.last_known_position = last_known_position;
    }

    public void setName(String name) {
        this.name = name;
    }
}
