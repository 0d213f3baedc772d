package com.cyvavik.umovandroid.model;

/**
 * One chosen list element of a downloaded field answer, written as JSON {id, value, objectId}
 * into the answer's list value.
 */
public class SimpleModelFromFieldHistorical {

	/**
	 * There are no getters, so these fields are read only when the object is written out; renaming
	 * one changes its JSON key.
	 */
	private String id;
	private String value;
	private String objectId;

	public void setId(String id) {
		this.id = id;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
}
