package com.cyvavik.umovandroid.model;

/**
 * Armazena taskIds e locationIds que foram removidos do device
 */
public class DeletedTask {

	/**
	 * Both ids default to 0 until set.
	 */
	private long locationId;
	private long taskId;

	/**
	 * Retorna o locationId
	 */
	public long getLocationId() {
		return locationId;
	}
	/**
	 * Retorna o taskId
	 */
	public long getTaskId() {
		return taskId;
	}
	/**
	 * Seta o locationId
	 */
	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}
	/**
	 * Seta o taskId
	 */
	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

}
