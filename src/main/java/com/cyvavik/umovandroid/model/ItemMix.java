/*
 * Links an item to a mix through its own id, the mix id, the item id and an ordination number; all
 * four default to 0 and the setters store them without checks.
 */
package com.cyvavik.umovandroid.model;

public class ItemMix {

    private long id;
    private long mixId;
    private long itemId;
    private int ordination;


    public long getId() {
        return id;
    }


    public long getItemId() {
        return itemId;
    }


    public long getMixId() {
        return mixId;
    }


    public int getOrdination() {
        return ordination;
    }


    public void setId(long id) {
        this.id = id;
    }


    public void setItemId(long itemId) {
        this.itemId = itemId;
    }


    public void setMixId(long mixId) {
        this.mixId = mixId;
    }


    public void setOrdination(int ordination) {
        this.ordination = ordination;
    }


}
