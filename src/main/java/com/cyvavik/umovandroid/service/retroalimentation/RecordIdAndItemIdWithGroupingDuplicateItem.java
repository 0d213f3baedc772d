/*
 * Mutable holder for one write target: the record that receives custom field values, plus the item
 * and grouping duplicate item ids used to find field historicals and to tag rollback entries. Ids
 * that are never set stay at 0.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

public class RecordIdAndItemIdWithGroupingDuplicateItem {

    private long recordId;
    private long itemId;
    private long groupingDuplicateItemId;

    public long getGroupingDuplicateItemId() {
        return groupingDuplicateItemId;
    }

    public long getItemId() {
        return itemId;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setGroupingDuplicateItemId(long groupingDuplicateItemId) {
        this.groupingDuplicateItemId = groupingDuplicateItemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }
}
