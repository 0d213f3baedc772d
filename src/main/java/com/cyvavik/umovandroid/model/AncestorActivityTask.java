/*
 * Links an activity task id to an ancestor activity task id, with an AncestorActivityTaskType
 * qualifying the link, as a plain mutable bean without checks. Both ids default to 0 and the type
 * to null until their setters run.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.type.AncestorActivityTaskType;

public class AncestorActivityTask {

	private long ancestorActivityTaskId;
	private long activityTaskId;
	private AncestorActivityTaskType type;

	public long getActivityTaskId() {
		return this.activityTaskId;
	}

	public long getAncestorActivityTaskId() {
		return this.ancestorActivityTaskId;
	}

	public AncestorActivityTaskType getType() {
		return this.type;
	}

	public void setActivityTaskId(long activityTaskId) {
		this.activityTaskId = activityTaskId;
	}

	public void setAncestorActivityTaskId(long ancestorActivityTaskId) {
		this.ancestorActivityTaskId = ancestorActivityTaskId;
	}

	public void setType(AncestorActivityTaskType type) {
		this.type = type;
	}
}
