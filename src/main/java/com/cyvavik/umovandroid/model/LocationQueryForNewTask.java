/*
 * Holds a location description, which starts as "", and a LocationSearchMode that stays null until
 * set, and answers Listable with constant values.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.gda.R;

public class LocationQueryForNewTask implements Listable {
    private String localDescription = "";

    private LocationSearchMode searchMode;

    public String getLocalDescription() {
        return localDescription;
    }
    public LocationSearchMode getSearchMode() {
        return searchMode;
    }

    public void setLocalDescription(String localDescription) {
        this.localDescription = localDescription;
    }
    public void setSearchMode(LocationSearchMode searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * Always the task icon drawable, whatever the description or search mode.
     */
    @Override
    public int getDrawableResourceId() {
        return R.drawable.icon_task;
    }

    /**
     * No download URL, and both flags are false, regardless of state.
     */
    @Override
    public String getUrlIconDownloadForAlertDialogList() {
        return null;
    }

    @Override
    public boolean mustLoadIconByRecordOnAlertDialogList() {
        return false;
    }

    @Override
    public boolean mustReturnIconThroughGetDrawableResourceId() {
        return false;
    }

}
