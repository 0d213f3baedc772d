/*
 * Holds the settings of a lookup on a custom entity: the entity id, the field whose value is
 * wanted, and up to three field/value conditions. hasWhereClause2 and hasWhereClause3 report
 * whether the second and third conditions are present; the first has no such check. Two helpers
 * treat every field name except "alternativeId" and "description" as a custom field, so callers
 * can tell those two built-in names apart from custom ones. The setters only store values; nothing
 * is checked when a value is set.
 */
package com.cyvavik.umovandroid.model;

import android.text.TextUtils;

public class CustomEntityMultipleFilter {
    private String fieldIdToBeReturned;
    private String whereClauseField1;
    private String whereClauseValue1;
    private String whereClauseField2;
    private String whereClauseValue2;
    private String whereClauseField3;
    private String whereClauseValue3;
    private String customEntityId;

    /**
     * equals is called on fieldIdToBeReturned, so this throws NullPointerException if the field
     * was never set. For example, "description" gives false and "color" gives true.
     */
    public boolean fieldIdToBeReturnedIsCustomField() {
        return !fieldIdToBeReturned.equals("alternativeId") && !fieldIdToBeReturned.equals("description");
    }

    public String getCustomEntityId() {
        return customEntityId;
    }

    public String getFieldIdToBeReturned() {
        return fieldIdToBeReturned;
    }

    public String getWhereClauseField1() {
        return whereClauseField1;
    }

    public String getWhereClauseField2() {
        return whereClauseField2;
    }

    public String getWhereClauseField3() {
        return whereClauseField3;
    }

    public String getWhereClauseValue1() {
        return whereClauseValue1;
    }

    public String getWhereClauseValue2() {
        return whereClauseValue2;
    }

    public String getWhereClauseValue3() {
        return whereClauseValue3;
    }

    /**
     * Only the field name decides this. A non-empty field with a null or empty value still counts
     * as a second clause, and a null field gives false.
     */
    public boolean hasWhereClause2() {
        return !TextUtils.isEmpty(whereClauseField2);
    }

    public boolean hasWhereClause3() {
        return !TextUtils.isEmpty(whereClauseField3);
    }

    public void setCustomEntityId(String customEntityId) {
        this.customEntityId = customEntityId;
    }

    public void setFieldIdToBeReturned(String fieldIdToBeReturned) {
        this.fieldIdToBeReturned = fieldIdToBeReturned;
    }

    public void setWhereClauseField1(String whereClauseField1) {
        this.whereClauseField1 = whereClauseField1;
    }

    public void setWhereClauseField2(String whereClauseField2) {
        this.whereClauseField2 = whereClauseField2;
    }

    public void setWhereClauseField3(String whereClauseField3) {
        this.whereClauseField3 = whereClauseField3;
    }

    public void setWhereClauseValue1(String whereClauseValue1) {
        this.whereClauseValue1 = whereClauseValue1;
    }

    public void setWhereClauseValue2(String whereClauseValue2) {
        this.whereClauseValue2 = whereClauseValue2;
    }

    public void setWhereClauseValue3(String whereClauseValue3) {
        this.whereClauseValue3 = whereClauseValue3;
    }

    /**
     * Applies the same rule as fieldIdToBeReturnedIsCustomField to any name. The comparison is
     * case-sensitive, so "Description" counts as custom, and a null argument throws
     * NullPointerException.
     */
    public boolean whereClauseFieldIsCustomField(String whereClauseField) {
        return !whereClauseField.equals("alternativeId") && !whereClauseField.equals("description");
    }
}
