/*
 * Links one item to one section under its own row id, with the item's ordination within the
 * section and whether it is mandatory there.
 */
package com.cyvavik.umovandroid.model;

public class SectionItem {
	
	private long id;
	
	private long itemId;
	
	private long sectionId;
	
	/**
	 * Position of the item among the section's items, stored as given with no range check.
	 */
	private int ordination;
	
	private boolean mandatory;

	public long getId() {
		return id;
	}

	public long getItemId() {
		return itemId;
	}

	public int getOrdination() {
		return ordination;
	}

	public long getSectionId() {
		return sectionId;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public void setOrdination(int ordination) {
		this.ordination = ordination;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}
	
	

}
