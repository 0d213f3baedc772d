/*
 * Groups a list of Field objects under a page number, and orders the groups by ascending page, so
 * sorting a list of them puts page 1 before page 2.
 */
package com.cyvavik.umovandroid.model;

import java.util.List;

public class FieldsPage implements Comparable {

    private List<Field> fields;
    private int page;

    @Override
    public int compareTo(Object another) {
        // Raw Comparable, so passing anything other than a FieldsPage throws ClassCastException;
        // for example, page 2 compared with page 5 gives a negative number.
        FieldsPage item = (FieldsPage) another;
        return new Integer(this.page).compareTo(item.page);
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }
}
