/*
 * Holds a dashboard's numeric type, description and URL as a serializable BaseEntity. toString
 * returns the description, so any display that renders objects by toString shows that text.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

public class Dashboard extends BaseEntity implements Serializable {

    private int type;
    private String description;
    private String url;

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns null when no description was set, because the field has no default.
     */
    @Override
    public String toString() {
        return description;
    }
}
