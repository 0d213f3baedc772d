/*
 * Holds a custom entity's id, description and delete flag plus its custom fields. The fields are
 * kept as a serialized string and parsed on demand into a Hashtable by CustomFieldManager.
 */
package com.cyvavik.umovandroid.lib.vo;

import com.cyvavik.umovandroid.lib.util.CustomFieldManager;

import java.util.Hashtable;

public class CustomEntity extends ListableObject {

	private long id;
	private String description;
	private String customFieldsAsString;
	private Hashtable customFields;
	private boolean delete;

	/**
	 * Parses once and caches the result. A null or blank string gives an empty table.
	 */
	public Hashtable getCustomFields() {
		if (customFields == null) {
			if (this.getCustomFieldsAsString() == null || this.getCustomFieldsAsString().trim().length() == 0) {
				customFields = new Hashtable();
			} else {
				customFields = new CustomFieldManager().getCustomFields(this.getCustomFieldsAsString());
			}
		}
		return customFields;
	}

	public String getCustomFieldsAsString() {
		return customFieldsAsString;
	}

	public String getDescription() {
		return description;
	}

	public long getId() {
		return id;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setCustomFieldsAsString(String customFields) {
		// Clearing the cache makes the next getCustomFields parse the new string instead of
		// returning the old table.
		this.customFields = null;
		this.customFieldsAsString = customFields;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(long id) {
		this.id = id;
	}
}
