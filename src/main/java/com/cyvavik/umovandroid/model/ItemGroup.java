/*
 * Describes a group of items with a description, alternative id, master-group id, display order,
 * icon URL and item count. Completion is not stored on the group. Instead, isComplete asks the
 * TaskExecutionManager singleton for the current activity historical and the current section, then
 * checks whether this group is recorded as completed there.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;

import java.io.Serializable;

public class ItemGroup extends BaseEntity implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    private String description = "";
    private String alternativeId;
    private long masterGroupId;
    private int exhibitionOrder;
    private String urlIconDownload;
    private int countItems;

    public ItemGroup() {
    }
    /**
     * Sets the id through BaseEntity's setter; the other fields keep their defaults, with
     * description as "".
     */
    public ItemGroup(long id){
        this.setId(id);
    }

    public String getAlternativeId() {
        return alternativeId;
    }

    public int getCountItems() {
        return countItems;
    }

    public String getDescription() {
        return description;
    }

    public int getExhibitionOrder() {
        return exhibitionOrder;
    }

    @Override
    public long getId() {
        return super.getId();
    }

    public long getMasterGroupId() {
        return masterGroupId;
    }

    public String getUrlIconDownload() {
        return urlIconDownload;
    }

    /**
     * Returns false whenever no activity historical or no section is current. Otherwise the answer
     * comes from containsCompletedItemGroup, called with the section id, the master-group id and
     * this group's id, so the same group can report differently as the current section changes.
     */
    public boolean isComplete() {
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
        BaseEntity section = taskExecutionManager.getCurrentSection();

        if (activityHistorical == null || section == null)
            return false;
        else
            return activityHistorical.containsCompletedItemGroup(section.getId(), getMasterGroupId(), getId());
    }

    public void setAlternativeId(String alternativeId) {
        this.alternativeId = alternativeId;
    }

    public void setCountItems(int countItems) {
        this.countItems = countItems;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExhibitionOrder(int exhibitionOrder) {
        this.exhibitionOrder = exhibitionOrder;
    }

    public void setMasterGroupId(long masterGroupId) {
        this.masterGroupId = masterGroupId;
    }

    public void setUrlIconDownload(String urlIconDownload) {
        this.urlIconDownload = urlIconDownload;
    }

    @Override
    public String toString() {
        return getDescription();
    }


    /**
     * Narrows the return type to ItemGroup and, unlike Item.clone, lets CloneNotSupportedException
     * reach the caller.
     */
    @Override
    public ItemGroup clone() throws CloneNotSupportedException {
        return (ItemGroup) super.clone();
    }

}
