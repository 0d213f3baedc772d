/*
 * Record of one custom-field change to undo. It holds its own id, the entity type and record
 * touched, the custom field and a reverse operator as text. Its location is given by activity
 * historical, section, item and grouping-duplicate item, plus a section field value. The class has
 * no logic; it only stores these values.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;

public class RetroalimentationRollback {
	
	private long id;
	/**
	 * Set through setEntityType, whose parameter is named customFieldEntityType.
	 */
	private CustomFieldEntityType entityType;
	private long recordId;
	private long customFieldId;
	/**
	 * Stored as a raw String. Nothing here checks that it is a known operator.
	 */
	private String reverseOperator;
	private long activityHistoricalId;
	private long sectionId;
	private long itemId;
	/**
	 * Long ids default to 0 until set, so an unset item or grouping-duplicate id reads as 0.
	 */
	private long groupingDuplicateItemId;
	private String sectionFieldValue;

	public long getActivityHistoricalId() {
		return activityHistoricalId;
	}

	public long getCustomFieldId() {
		return customFieldId;
	}

	public CustomFieldEntityType getEntityType() {
		return entityType;
	}

	public long getGroupingDuplicateItemId() {
		return groupingDuplicateItemId;
	}

	public long getId() {
		return id;
	}

	public long getItemId() {
		return itemId;
	}

	public long getRecordId() {
		return recordId;
	}

	public String getReverseOperator() {
		return reverseOperator;
	}

	public String getSectionFieldValue() {
		return sectionFieldValue;
	}

	public long getSectionId() {
		return sectionId;
	}

	public void setActivityHistoricalId(long activityHistoricalId) {
		this.activityHistoricalId = activityHistoricalId;
	}

	public void setCustomFieldId(long customFieldId) {
		this.customFieldId = customFieldId;
	}

	public void setEntityType(CustomFieldEntityType customFieldEntityType) {
		this.entityType = customFieldEntityType;
	}

	public void setGroupingDuplicateItemId(long groupingDuplicateItemId) {
		this.groupingDuplicateItemId = groupingDuplicateItemId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public void setReverseOperator(String reverseOperator) {
		this.reverseOperator = reverseOperator;
	}

	public void setSectionFieldValue(String sectionFieldValue) {
		this.sectionFieldValue = sectionFieldValue;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	
	
	

}
