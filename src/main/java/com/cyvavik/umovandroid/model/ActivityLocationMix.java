/*
 * Plain holder that links an activity task id, a location id and a mix id under its own id. It has
 * getters and setters for each of the four long fields and no other logic; each id defaults to 0
 * until set.
 */
package com.cyvavik.umovandroid.model;

public class ActivityLocationMix {
	   
	   private long id;
	   private long activityTaskId;
	   private long locationId;
	   private long mixId;
	   
	   public long getActivityTaskId() {
		return activityTaskId;
	}
	public long getId() {
		return id;
	}
	public long getLocationId() {
		return locationId;
	}
	public long getMixId() {
		return mixId;
	}
	public void setActivityTaskId(long activityTaskId) {
		this.activityTaskId = activityTaskId;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}
	public void setMixId(long mixId) {
		this.mixId = mixId;
	}  	   
}
