/*
 * Holds a filter string together with a list of id strings; both start null, and the list is kept
 * as the reference passed in.
 */
package com.cyvavik.umovandroid.model;

import java.util.List;

public class FilterOperatorInModel {
    private String filter;
    private List<String> ids;

    public String getFilter() {
        return this.filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public List<String> getIds() {
        return this.ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
