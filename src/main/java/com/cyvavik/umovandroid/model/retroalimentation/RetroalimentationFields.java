/*
 * Maps one source section field onto a target field. It records where the value comes from (an id
 * and a media or data kind), which target field receives it and whether that is a property or a
 * custom field, how the value is combined with the current one, and whether a null source clears
 * the target. The two column predicates let callers send writes to a custom entity's alternative
 * identifier or description column.
 */
package com.cyvavik.umovandroid.model.retroalimentation;

public class RetroalimentationFields {
	public static final String FROM_SECTION_FIELD_TYPE_MEDIA = "media";
	public static final String FROM_SECTION_FIELD_TYPE_DATA = "data";	
	public static final String FIELD_TYPE_PROPERTY = "property";
	public static final String FIELD_TYPE_CUSTOM_FIELD = "customField";
	
	public static final String OPERATOR_INCREASE = "increase";
	public static final String OPERATOR_DECREASE = "decrease";
	public static final String OPERATOR_OVERLAP = "overlap";	
	
	private static final String CUSTOM_ENTITY_ALTERNATIVE_IDENTIFIER_COLUMN =  "alternativeIdentifier";
	private static final String CUSTOM_ENTITY_DESCRIPTION_COLUMN = "description";
	
	private long fromSectionFieldId;
	private String fromSectionFieldType;	
	private String toFieldId;
	private String toFieldIdType;
	/**
	 * Defaults to overlap, so a mapping built without calling setOperator still has an operator;
	 * increase and decrease are set only through setOperator.
	 */
	private String operator = RetroalimentationFields.OPERATOR_OVERLAP;
	private boolean mustDeleteToFieldValueWhenFromSectionFieldIsNull;

	public long getFromSectionFieldId() {
		return fromSectionFieldId;
	}
	
	public String getFromSectionFieldType() {
		return fromSectionFieldType;
	}	
	
	public String getOperator() {
		return operator;
	}
	
	public String getToFieldId() {
		return toFieldId;
	}
	
	public String getToFieldIdType() {
		return toFieldIdType;
	}	
	
	/**
	 * Compares toFieldId with the fixed column names case-sensitively; a null toFieldId throws
	 * NullPointerException.
	 */
	public boolean isFieldIdToCustomEntityAlternativeIdentifierColumn() {
		return toFieldId.equals(CUSTOM_ENTITY_ALTERNATIVE_IDENTIFIER_COLUMN);
	}

	public boolean isFieldIdToCustomEntityDescriptionColumn() {
		return toFieldId.equals(CUSTOM_ENTITY_DESCRIPTION_COLUMN);
	}

	public boolean isMustDeleteToFieldValueWhenFromSectionFieldIsNull() {
		return mustDeleteToFieldValueWhenFromSectionFieldIsNull;
	}	

	public void setFromSectionFieldId(long fromSectionFieldId) {
		this.fromSectionFieldId = fromSectionFieldId;
	}
	
	public void setFromSectionFieldIdType(String fromSectionFieldType) {
		this.fromSectionFieldType = fromSectionFieldType;
	}		

	public void setMustDeleteToFieldValueWhenFromSectionFieldIsNull(boolean mustDeleteToFieldValueWhenFromSectionFieldIsNull) {
		this.mustDeleteToFieldValueWhenFromSectionFieldIsNull = mustDeleteToFieldValueWhenFromSectionFieldIsNull;
	}
	
	public void setOperator(String operator) {
		this.operator = operator;
	}	

	public void setToFieldId(String toFieldId) {
		this.toFieldId = toFieldId;
	}	
	
	public void setToFieldIdType(String toFieldIdType) {
		this.toFieldIdType = toFieldIdType;
	}	
}
