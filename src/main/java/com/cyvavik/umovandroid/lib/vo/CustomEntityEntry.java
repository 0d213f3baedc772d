/*
 * Data holder for one entry of a custom entity: its own id, the owning entity's id in
 * customEntityId, an alternative id, a description and a delete flag, with no logic beyond getters
 * and setters.
 */
package com.cyvavik.umovandroid.lib.vo;

public class CustomEntityEntry {

	private long id;
	private long customEntityId;
	private String description;
	private String alternativeId;
	private boolean delete;

	public String getAlternativeId() {
		return alternativeId;
	}

	public long getCustomEntityId() {
		return customEntityId;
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

	public void setAlternativeId(String uniqueIdentifier) {
		this.alternativeId = uniqueIdentifier;
	}

	public void setCustomEntityId(long customEntityId) {
		this.customEntityId = customEntityId;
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
