/*
 * A BaseEntity with a description that also serves as its string form.
 */
package com.cyvavik.umovandroid.model;

public class Guide extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private String description;


    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * Returns null until setDescription is called, since description has no default.
     */
    @Override
    public String toString() {
        return getDescription();
    }


}
