/*
 * Serializable entity for one entry of an online query result list: a display description, a URL
 * for getting and sharing data, a task token and several internal and sync identifiers, all kept
 * as strings. It extends BaseEntity, and ResultTypeOnlineQuery holds a list of these items.
 */
package com.cyvavik.umovandroid.model.onlinequery;

import com.cyvavik.umovandroid.model.BaseEntity;

import java.io.Serializable;

public class ListItemOnlineQuery extends BaseEntity
		implements Serializable {

	/**
	 * Explicit serialization version, so the stream id stays fixed instead of being computed from
	 * the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String description;
	private String urlForGetAndShareData;
	private String taskToken;
	private String taskInternalId;
	private String activityTaskInternalId ;
	private String internalId;
	private String syncEntityId;

	public String getActivityTaskInternalId() {
		return activityTaskInternalId;
	}

	public String getDescription() {
		return description;
	}

	public String getInternalId() {
		return internalId;
	}

	public String getSyncEntityId() {
		return syncEntityId;
	}

	public String getTaskInternalId() {
		return taskInternalId;
	}

	public String getTaskToken() {
		return taskToken;
	}

	public String getUrlForGetAndShareData() {
		return urlForGetAndShareData;
	}

	public void setActivityTaskInternalId(String activityTaskId) {
		this.activityTaskInternalId = activityTaskId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}


	public void setSyncEntityId(String syncEntityId) {
		this.syncEntityId = syncEntityId;
	}

	public void setTaskInternalId(String taskId) {
		this.taskInternalId = taskId;
	}

	public void setTaskToken(String token) {
		this.taskToken = token;
	}

	public void setUrlForGetAndShareData(String urlForGetAndShareData) {
		this.urlForGetAndShareData = urlForGetAndShareData;
	}

	/**
	 * Returns the description, so anything that renders the item through toString shows it; a null
	 * description makes this return null.
	 */
	@Override
	public String toString() {
		return getDescription();
	}

}
