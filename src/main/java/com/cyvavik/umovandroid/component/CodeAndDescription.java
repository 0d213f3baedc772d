/*
 * Bundles one list option's identifier, display value, object id, ordering-column value and grid
 * row values so they can be sorted together. The field's settings pick which value is the sort
 * key. Two keys are compared as doubles when both parse, and otherwise by text collation under a
 * fixed Brazilian Portuguese locale.
 */
package com.cyvavik.umovandroid.component;

import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Field;

import java.text.Collator;
import java.util.List;
import java.util.Locale;

public class CodeAndDescription implements Comparable<CodeAndDescription> {
    private Field field;
    private String identifier;
    private String value;
    private String objectId;
    private String orderColumnValue;
    private Locale locale = new Locale("pt", "BR");
    private List<String> gridRowValues;

    public CodeAndDescription(Field field, String identifier, String value, String objectId, String orderColumnValue, List<String> gridRowValues) {
        this.field = field;
        this.identifier = identifier;
        this.value = value;
        this.objectId = objectId;
        this.orderColumnValue = orderColumnValue;
        this.gridRowValues = gridRowValues;
    }

    /**
     * Numeric and text order differ: "10" against "9" is positive as numbers, but if either key
     * fails to parse, the collator compares them as text and "10" sorts before "9".
     */
    private int getOrder(String originalString1, String originalString2) {
        String string1 = originalString1;
        String string2 = originalString2;

        if (orderLikeNumeric(string1, string2)) {
            Double digit1 = Double.valueOf(string1);
            Double digit2 = Double.valueOf(string2);
            return digit1.compareTo(digit2);
        } else {
            return Collator.getInstance(locale).compare(string1, string2);
        }
    }

    /**
     * Any parse failure on either string, including a null argument, is caught and yields false.
     */
    private boolean orderLikeNumeric(String string1, String string2){
        try {
            Double.parseDouble(string1);
            Double.parseDouble(string2);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public List<String> getGridRowValues() {
        return gridRowValues;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getOrderColumnValue() {
        return orderColumnValue;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int compareTo(CodeAndDescription codeAndDescription) {
        if (TextUtils.isEmpty(field.getFieldOrdinationOnGrid())) {
            if (field.getDatasetColumnOrderOnListField() == 0) {
                return getOrder(identifier, codeAndDescription.getIdentifier());
            } else {
                return getOrder(value, codeAndDescription.getValue());
            }
        } else {
            return getOrder(orderColumnValue, codeAndDescription.getOrderColumnValue());
        }
    }
}
