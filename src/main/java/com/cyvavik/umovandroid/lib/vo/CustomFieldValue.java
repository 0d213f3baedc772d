/*
 * Extends SimpleModel with the links that place a custom field value: the custom field and custom
 * entity it belongs to, the owning entity type, a record id and a central id.
 */
package com.cyvavik.umovandroid.lib.vo;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;

import java.io.Serializable;

public class CustomFieldValue extends SimpleModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private long customFieldId;
	private long customEntityId;
	/**
	 * Starts as UNKNOW, so getEntityType returns null only after setEntityType(null).
	 */
	private CustomFieldEntityType entityType = CustomFieldEntityType.UNKNOW;
	private long recordId;
	private long centralId;

	public long getCentralId() {
		return centralId;
	}

	public long getCustomEntityId() {
		return customEntityId;
	}

	public long getCustomFieldId() {
		return customFieldId;
	}

	public CustomFieldEntityType getEntityType() {
		return entityType;
	}

	public long getRecordId() {
		return recordId;
	}

	/**
	 * Parses the inherited internal value. Any exception, such as one from a non-numeric string,
	 * yields 0, so 0 also stands for an unparseable value.
	 */
	public long getValueAsLong() {
		try {
			return Long.parseLong(this.getInternalValue());
		} catch (Exception e) {
			return 0;
		}
	}

	public void setCentralId(long crossId) {
		this.centralId = crossId;
	}

	public void setCustomEntityId(long customEntityId) {
		this.customEntityId = customEntityId;
	}

	public void setCustomFieldId(long customFieldId) {
		this.customFieldId = customFieldId;
	}

	public void setEntityType(CustomFieldEntityType entityType) {
		this.entityType = entityType;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}
}
