package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * One displayable field of a task, serializable so it can be passed between screens.
 */
public class TaskField implements Comparable<TaskField>, Serializable {

    private static final long serialVersionUID = 1L;
    private String label = "";
    private String value = "";
    private boolean mandatory;
    private boolean editable;
    private boolean showOnView;
    private int fieldId;
    private int exhibitionIndex = 0;
    /**
     * Unlike label and value, this starts as null, so readers must handle a missing default.
     */
    private String defaultValue;

    /**
     * @return the defaultValue
     */
    public String getDefaultValue() {
        return this.defaultValue;
    }

    /**
     * @return the exhibitionIndex
     */
    public int getExhibitionIndex() {
        return this.exhibitionIndex;
    }

    /**
     * @return the fieldId
     */
    public int getFieldId() {
        return this.fieldId;
    }

    /**
     * GETTERS / SETTERS
     */

    public String getLabel() {
        return this.label;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * @return the editable
     */
    public boolean isEditable() {
        return this.editable;
    }

    /**
     * @return the mandatory
     */
    public boolean isMandatory() {
        return this.mandatory;
    }

    /**
     * @return the showOnView
     */
    public boolean isShowOnView() {
        return this.showOnView;
    }

    /**
     * @param defaultValue the defaultValue to set
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * @param editable the editable to set
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * @param exhibitionIndex the exhibitionIndex to set
     */
    public void setExhibitionIndex(int exhibitionIndex) {
        this.exhibitionIndex = exhibitionIndex;
    }

    /**
     * @param fieldId the fieldId to set
     */
    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @param mandatory the mandatory to set
     */
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * @param showOnView the showOnView to set
     */
    public void setShowOnView(boolean showOnView) {
        this.showOnView = showOnView;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Sorts by exhibitionIndex only, ascending. Two fields with the same index compare as 0 even
     * if their labels and values differ, so a sorted set would drop one of them. The ordering is
     * not consistent with equals, which stays object identity.
     */
    public int compareTo(TaskField another) {
        if (this.getExhibitionIndex() < another.getExhibitionIndex()) {
            return -1;
        } else {
            if (this.getExhibitionIndex() > another.getExhibitionIndex()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

}
