/*
 * Describes one field offered for searching tasks and locations: an id, a display description, a
 * selected flag and whether it is a custom field. A custom field's origin is an int code that the
 * two origin predicates read, and isStaticField recognises five fixed ids.
 */
package com.cyvavik.umovandroid.model;

public class SearchTaskAndLocationField {

	private String fieldId;

	private String fieldDescription;

	private boolean customField;
	
	/**
	 * The value 1 makes isCustomFieldWithOriginFromTask true and 2 makes
	 * isCustomFieldWithOriginFromLocation true; the default 0 matches neither.
	 */
	private int customFieldOrigin;

	private boolean selected;

	public String getFieldDescription() {
		return fieldDescription;
	}

	public String getFieldId() {
		return fieldId;
	}

	public boolean isCustomField() {
		return customField;
	}

	public boolean isCustomFieldWithOriginFromLocation() {
		return this.customFieldOrigin == 2;
	}
	public boolean isCustomFieldWithOriginFromTask() {
		return this.customFieldOrigin == 1;
	}

	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * Compares fieldId with equals against five fixed ids, so fieldId must be set first: on a null
	 * id the first comparison throws NullPointerException.
	 */
	public boolean isStaticField(){
	
		boolean isStatic = false;
		
		if (fieldId.equals("task.searchableLocationAlternativeIdColumn")){
			isStatic = true;
		}else if (fieldId.equals("task.searchableLocationDescriptionColumn")){
			isStatic = true;
		} else if (fieldId.equals("task.searchableLocationAddressColumn")){
			isStatic = true;
		}else if (fieldId.equals("task.searchableObservationColumn")){
			isStatic = true;
		}else if (fieldId.equals("task.searchableLocationCorporateNameColumn")){
			isStatic = true;
		}
		
		return isStatic;
	}

	public void setCustomField(boolean customField) {
		this.customField = customField;
	}
	
	public void setCustomFieldOrigin(int customFieldOrigin) {
		this.customFieldOrigin = customFieldOrigin;
	}

	public void setFieldDescription(String fieldDescription) {
		this.fieldDescription = fieldDescription;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
