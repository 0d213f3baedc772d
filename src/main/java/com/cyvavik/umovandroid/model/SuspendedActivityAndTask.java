/*
 * Records a suspended activity and task, together with the section, item group and item that were
 * left incomplete, as five long ids with plain accessors.
 */
package com.cyvavik.umovandroid.model;

public class SuspendedActivityAndTask {
	
	private long activityId;
	
	private long taskId;
	
	/**
	 * These three ids are independent values: nothing here checks that the item belongs to the
	 * group or the group to the section, and each is 0 until set.
	 */
	private long incompletedSectionId;
	
	private long incompletedItemGroupId;
	
	private long incompletedItemId;
	
	public long getActivityId() {
		return activityId;
	}

	public long getIncompletedItemGroupId() {
		return incompletedItemGroupId;
	}

	public long getIncompletedItemId() {
		return incompletedItemId;
	}

	public long getIncompletedSectionId() {
		return incompletedSectionId;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public void setIncompletedItemGroupId(long incompletedItemGroupId) {
		this.incompletedItemGroupId = incompletedItemGroupId;
	}

	public void setIncompletedItemId(long incompletedItemId) {
		this.incompletedItemId = incompletedItemId;
	}
	
	public void setIncompletedSectionId(long incompletedSectionId) {
		this.incompletedSectionId = incompletedSectionId;
	}
	
	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}
}
