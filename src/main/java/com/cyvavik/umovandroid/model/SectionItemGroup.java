/*
 * Carries three long ids, its own, a section's and an item group's, with plain accessors and no
 * checks, so each stays 0 until its setter runs.
 */
package com.cyvavik.umovandroid.model;

/**
 * Class that represents Section Item Group table relationship
 */
public class SectionItemGroup {
	
	private long id;
	
	private long sectionId;
	
	private long itemGroupId;

	public long getId() {
		return id;
	}

	public long getItemGroupId() {
		return itemGroupId;
	}

	public long getSectionId() {
		return sectionId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setItemGroupId(long itemGroupId) {
		this.itemGroupId = itemGroupId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

}
