/*
 * Device parameter set stored as a BaseEntity. It holds keyboard layouts for items and tasks,
 * keyboard type, search options, last sync time as text, a dash size for the draw field and field
 * orientation. Two flags record whether the next login must be online and whether the user logged
 * out. Several fields carry explicit defaults, so a fresh instance has usable values before any
 * setter runs.
 */
package com.cyvavik.umovandroid.model;

public class MobileParameters extends BaseEntity {

    private static final long serialVersionUID = 1L;
    private String itemsKeyboardLayout;
    private String tasksKeyboardLayout;
    private boolean nextLoginNeedsToBeOnline;
    /**
     * Matches the Java default: the user counts as logged in until setUserLoggedOut(true) is
     * called.
     */
    private boolean userLoggedOut = false;
    private int optionSearchItems;
    /**
     * Text timestamp, null until set. No parsing happens here.
     */
    private String lastSyncDateAndTime;
    private int sizeDashTypeOfDrawField;
    /**
     * Defaults are horizontal arrangement off, keyboard type 0, additional search type 0 and
     * additional search type by items 1. The two search defaults differ, so swapping them changes
     * what any unconfigured instance reports.
     */
    private boolean arrangeFieldsOrientationHorizontal = false;
    private int keyboardType = 0;
    private int additionalSearchTypeByItems = 1;
    private int additionalSearchType = 0;

    public int getAdditionalSearchType() {
        return additionalSearchType;
    }

    public int getAdditionalSearchTypeByItems() {
        return additionalSearchTypeByItems;
    }

    public String getItemsKeyboardLayout() {
        return itemsKeyboardLayout;
    }

    public int getKeyboardType() {
        return keyboardType;
    }

    public String getLastSyncDateAndTime() {
        return lastSyncDateAndTime;
    }

    public int getOptionSearchItems() {
        return optionSearchItems;
    }

    public int getSizeDashTypeOfDrawField() {
        return sizeDashTypeOfDrawField;
    }

    public String getTasksKeyboardLayout() {
        return tasksKeyboardLayout;
    }

    public boolean isArrangeFieldsOrientationHorizontal() {
        return arrangeFieldsOrientationHorizontal;
    }

    public boolean isNextLoginNeedsToBeOnline() {
        return nextLoginNeedsToBeOnline;
    }

    public boolean isUserLoggedOut() {
        return userLoggedOut;
    }

    public void setAdditionalSearchType(int additionalSearchType) {
        this.additionalSearchType = additionalSearchType;
    }

    public void setAdditionalSearchTypeByItems(int additionalSearchTypeByItems) {
        this.additionalSearchTypeByItems = additionalSearchTypeByItems;
    }

    public void setArrangeFieldsOrientationHorizontal(
            boolean arrangeFieldsOrientationHorizontal) {
        this.arrangeFieldsOrientationHorizontal = arrangeFieldsOrientationHorizontal;
    }

    public void setItemsKeyboardLayout(String itemsKeyboardLayout) {
        this.itemsKeyboardLayout = itemsKeyboardLayout;
    }

    public void setKeyboardType(int keyboardType) {
        this.keyboardType = keyboardType;
    }

    public void setLastSyncDateAndTime(String lastSyncDateAndTime) {
        this.lastSyncDateAndTime = lastSyncDateAndTime;
    }

    public void setNextLoginNeedsToBeOnline(boolean nextLoginNeedsToBeOnline) {
        this.nextLoginNeedsToBeOnline = nextLoginNeedsToBeOnline;
    }

    public void setOptionSearchItems(int optionSearchItems) {
        this.optionSearchItems = optionSearchItems;
    }

    public void setSizeDashTypeOfDrawField(int sizeDashTypeOfDrawField) {
        this.sizeDashTypeOfDrawField = sizeDashTypeOfDrawField;
    }

    public void setTasksKeyboardLayout(String tasksKeyboardLayout) {
        this.tasksKeyboardLayout = tasksKeyboardLayout;
    }

    /**
     * The parameter is named logoff, but it sets userLoggedOut directly.
     */
    public void setUserLoggedOut(boolean logoff) {
        this.userLoggedOut = logoff;
    }
}
