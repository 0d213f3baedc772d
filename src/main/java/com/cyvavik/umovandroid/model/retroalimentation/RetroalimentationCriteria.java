/*
 * Describes one criterion for locating a target record: the source section field that supplies the
 * value, the target field name, whether that field is a property or a custom field, and whether
 * its value is numeric.
 */
package com.cyvavik.umovandroid.model.retroalimentation;

public class RetroalimentationCriteria {
	public static final String FIELD_TYPE_PROPERTY = "property";
	public static final String FIELD_TYPE_CUSTOM_FIELD = "customField";
	
	private long fromSectionFieldId;	
	private String field;
	private String fieldType;
	private boolean fieldIsNumeric;
		
	public String getField() {
		return field;
	}
	
	public String getFieldType() {
		return fieldType;
	}
	
	public long getFromSectionFieldId() {
		return fromSectionFieldId;
	}
	
	/**
	 * Maps the field name "alternativeIdentifier" to the column "alternativeId" and returns any
	 * other name unchanged; a null field throws NullPointerException.
	 */
	public String getPropertyColumnName() {
		if (field.equals("alternativeIdentifier")) {
			return "alternativeId";
		} else {
			return field; 
		}
	}

	/**
	 * Calls equals on the constant, so a null fieldType yields false instead of throwing.
	 */
	public boolean isCustomFieldFieldType() {
		return FIELD_TYPE_CUSTOM_FIELD.equals(fieldType);
	}
	
	public boolean isFieldIsNumeric() {
		return fieldIsNumeric;
	}
		
	public boolean isPropertyFieldType() {
		return FIELD_TYPE_PROPERTY.equals(fieldType);
	}

	public void setField(String field) {
		this.field = field;
	}
	
	public void setFieldIsNumeric(boolean fieldIsNumeric) {
		this.fieldIsNumeric = fieldIsNumeric;
	}
	
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	
	public void setFromSectionFieldId(long fromSectionFieldId) {
		this.fromSectionFieldId = fromSectionFieldId;
	} 
}
