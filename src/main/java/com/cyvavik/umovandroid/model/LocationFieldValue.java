/*
 * One allowed value for a location field: the owning field id, the value id that LocationField
 * stores as its value, and a display description.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

public class LocationFieldValue implements Serializable {
    private static final long serialVersionUID = 1L;
    private long fieldId;
    private String valueId = "";
    private String valueDescription = "";


    public long getFieldId() {
        return fieldId;
    }


    public String getValueDescription() {
        return valueDescription;
    }


    public String getValueId() {
        return valueId;
    }


    /**
     * Takes an int and widens it into the long field.
     */
    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }


    public void setValueDescription(String valueDescription) {
        this.valueDescription = valueDescription;
    }


    public void setValueId(String valueId) {
        this.valueId = valueId;
    }


    /**
     * Returns the description, so a list that shows these entries by their string form shows
     * descriptions, not ids.
     */
    @Override
    public String toString() {
        return valueDescription;
    }


}
