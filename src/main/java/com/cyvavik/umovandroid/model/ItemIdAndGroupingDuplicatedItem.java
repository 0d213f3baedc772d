/*
 * Pairs an item id with a grouping-duplicated-item value as two plain longs that default to 0,
 * with a getter and a setter for each and no other behavior.
 */
package com.cyvavik.umovandroid.model;

public class ItemIdAndGroupingDuplicatedItem {
    private long itemId;
    private long groupingDuplicatedItem;

    public long getGroupingDuplicatedItem() {
        return groupingDuplicatedItem;
    }

    public long getItemId() {
        return itemId;
    }

    public void setGroupingDuplicatedItem(long groupingDuplicatedItem) {
        this.groupingDuplicatedItem = groupingDuplicatedItem;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }
}
