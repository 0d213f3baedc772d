/*
 * Plain holder for a location type's numeric id and description, with no behaviour beyond getters
 * and setters.
 */
package com.cyvavik.umovandroid.model;

public class LocationType {
	
	private long id;
	private String description;
	
	public String getDescription() {
		return description;
	}
	public long getId() {
		return id;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(long id) {
		this.id = id;
	}
	
	

}
