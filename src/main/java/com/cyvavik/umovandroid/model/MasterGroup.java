/*
 * Serializable, cloneable group that owns item groups through their master-group id. isComplete
 * reads the current item groups, section and activity historical from the TaskExecutionManager
 * singleton, so it only gives a useful answer while a task execution has set those values.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;

import java.io.Serializable;
import java.util.List;

public class MasterGroup extends BaseEntity implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private int exhibitionOrder;
	private String description = "";
	private int countItems;
	private String alternativeId;
	private String urlIconDownload;

	public MasterGroup() {
		super();
	}

	/**
	 * Asks the current activity historical whether this group's id paired with groupItemId is
	 * marked completed within the current section.
	 */
	private boolean isDefinedAsCompletedOnActivityHistorical(Long groupItemId) {

		TaskExecutionManager taskManager = TaskExecutionManager.getInstance();

		return taskManager.getCurrentActivityHistorical().containsCompletedItemGroup(taskManager.getCurrentSection().getId(),
				getId(), groupItemId);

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

	public String getUrlIconDownload() {
		return urlIconDownload;
	}
	
	/**
	 * Returns false at once when no item groups are loaded. Only item groups whose master-group id
	 * equals this id are checked, and the first one not marked completed ends the loop with false.
	 * If no item groups belong to this master group, the result is true. For example, with groups
	 * A and B under master 5, both completed, master 5 is complete.
	 */
	public boolean isComplete() {

		boolean complete = true;

		List<ItemGroup> itemGroups = TaskExecutionManager.getInstance().getCurrentItemGroups();
		if (itemGroups == null) {
			return false;
		}
		for (ItemGroup groupItem : itemGroups) {

			if (groupItem.getMasterGroupId() == this.getId()) {

				if (!this.isDefinedAsCompletedOnActivityHistorical(groupItem.getId())) {
					complete = false;
					break;
				}
			}
		}

		return complete;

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

	public void setUrlIconDownload(String url) {
		this.urlIconDownload = url;
	}

	@Override
	public String toString() {
		return getDescription();
	}

	@Override
	public MasterGroup clone() throws CloneNotSupportedException {
		return (MasterGroup) super.clone();
	}
	
	public MasterGroup(long id){
		super();
		this.setId(id);
	}
	

}
