/*
 * A serializable pairing of an item id with one tag string; the tag is null until set, and the id
 * defaults to 0.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

public class ItemTag implements Serializable {

    private long itemId;
    private String tag;


    public long getItemId() {
        return itemId;
    }


    public String getTag() {
        return tag;
    }


    public void setItemId(long itemId) {
        this.itemId = itemId;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }

}
