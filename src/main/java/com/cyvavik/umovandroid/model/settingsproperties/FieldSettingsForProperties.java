/*
 * Display label plus visible and mandatory flags for a property field, with both flags true by
 * default.
 */
package com.cyvavik.umovandroid.model.settingsproperties;

public class FieldSettingsForProperties {
	
	private String description;
	private boolean visible = true;
	private boolean mandatory = true;
	
	private String addTextOfMandatoryField() {
		if (this.isMandatory()) {
			return " *";
		}
		
		return "";
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public boolean isMandatory() {
		return this.mandatory;
	}
	
	public boolean isVisible() {
		return this.visible;
	}
	
	/**
	 * Appends " *" if the field is mandatory at the time of the call, so setMandatory must come
	 * first; with the default, "Name" is stored as "Name *".
	 */
	public void setDescription(String description) {
		this.description = description + addTextOfMandatoryField();
	}
	
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
