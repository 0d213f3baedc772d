/*
 * Describes one configurable location field: a label, the current value and its description, a
 * display order, a length limit, flags, and an optional list of allowed values. When the list is
 * present, value holds the chosen entry's valueId, and the two index methods translate between
 * that id and a position in the list. compareTo orders fields by exhibitionIndex for display.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;
import java.util.List;

public class LocationField implements Comparable<LocationField>, Serializable {

    private static final long serialVersionUID = 1L;
    private int fieldId;
    private int exhibitionIndex = 0;
    private boolean mandatory, numeric = false;
    private boolean showOnView;
    private boolean showOnEdit;
    private String label = "", value = "", valueDescription = "";
    private int maxLength = 0;
    private List<LocationFieldValue> valuesList = null;


    public int getExhibitionIndex() {
        return this.exhibitionIndex;
    }


    public int getFieldId() {
        return fieldId;
    }


    public String getLabel() {
        return label;
    }


    public int getMaxLength() {
        return maxLength;
    }


    public String getValue() {
        return this.value;
    }


    public String getValueDescription() {
        return valueDescription;
    }


    /**
     * Scans the list for the first entry whose valueId equals value and returns its position. No
     * match and no list both give 0, the same as a match on the first entry. Example: with ids
     * "A", "B" and "C", value "B" gives 1 and value "Z" gives 0.
     */
    public int getValueSelectedIndex() {
        if (valuesList != null) {
            for (int i = 0; i < valuesList.size(); i++) {
                if (valuesList.get(i).getValueId().equals(this.value))
                    return i;
            }
            return 0;
        } else
            return 0;
    }


    public List<LocationFieldValue> getValuesList() {
        return valuesList;
    }


    public boolean isMandatory() {
        return this.mandatory;
    }


    public boolean isNumeric() {
        return numeric;
    }

    public boolean isShowOnEdit(){
        return this.showOnEdit;
    }

    public boolean isShowOnView(){
        return this.showOnView;
    }

    public void setExhibitionIndex(int exhibitionIndex) {
        this.exhibitionIndex = exhibitionIndex;
    }


    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }


    public void setLabel(String label) {
        this.label = label;
    }


    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }


    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }


    public void setNumeric(boolean numeric) {
        this.numeric = numeric;
    }

    public void setShowOnEdit(boolean showOnEdit) {
         this.showOnEdit = showOnEdit;
    }

    public void setShowOnView(boolean showOnView) {
        this.showOnView = showOnView;
    }

    public void setValue(String value) {
        this.value = value;
    }


    public void setValueDescription(String valueDescription) {
        this.valueDescription = valueDescription;
    }

    /**
     * Copies the valueId and description of the entry at index. An index at or past the end, or a
     * missing list, sets value to "" but leaves valueDescription as it was. Only the upper bound
     * is checked, so index must not be negative.
     */
    public void setValueSelectedIndex(int index){
        if (valuesList != null && index < valuesList.size()) {
            this.value = valuesList.get(index).getValueId();
            this.valueDescription = valuesList.get(index).getValueDescription();
        } else {
            this.value = "";
        }
    }

    public void setValuesList(List<LocationFieldValue> valuesList) {
        this.valuesList = valuesList;
    }

    /**
     * Orders ascending by exhibitionIndex: 1 against 3 gives -1 and equal indexes give 0, so
     * sorting fields puts them in display order.
     */
    @Override
    public int compareTo(LocationField another) {
        if(this.getExhibitionIndex() < another.getExhibitionIndex()) return -1;
        else if (this.getExhibitionIndex() > another.getExhibitionIndex()) return  1;
        else return 0;
    }
}
