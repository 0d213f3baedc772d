/*
 * Plain holder that pairs a text value with the id, location, item and section ids it belongs to.
 * Every field is a zero long or a null string until its setter runs, and no setter validates or
 * links the values.
 */
package com.cyvavik.umovandroid.model;

public class AdditionalItemInfo {

	private long id;
	private long locationId;
	private long itemId;
	private long sectionId;
	private String info;

	public long getId() {
		return id;
	}

	public String getInfo() {
		return info;
	}

	public long getItemId() {
		return itemId;
	}

	public long getLocationId() {
		return locationId;
	}

	public long getSectionId() {
		return sectionId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

}
