/*
 * Holds one custom field definition as a mutable bean of nullable wrapper properties, with its
 * permitted values kept as a list of CustomFieldValue pairs.
 */
package br.com.alrorel.umov.eca.connector.context.input;

import java.util.List;

public class CustomField {
	
	/**
	 * Wrapper types are used instead of primitives, so every property starts as null until it is
	 * set. Callers must null-check before unboxing a Boolean or Long.
	 */
	private Boolean active;
	private String alternativeIdentifier;
	private List<CustomFieldValue> customFieldValues;
	private String description;
	private String fieldType;
	private Long id;
	private Long size;
	private Boolean viewQueryOnMobile;

	public Boolean getActive() {
		return active;
	}

	public String getAlternativeIdentifier() {
		return alternativeIdentifier;
	}

	public List<CustomFieldValue> getCustomFieldValues() {
		return customFieldValues;
	}

	public String getDescription() {
		return description;
	}

	public String getFieldType() {
		return fieldType;
	}

	public Long getId() {
		return id;
	}

	public Long getSize() {
		return size;
	}

	public Boolean getViewQueryOnMobile() {
		return viewQueryOnMobile;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public void setAlternativeIdentifier(String alternativeIdentifier) {
		this.alternativeIdentifier = alternativeIdentifier;
	}

	/**
	 * The setter keeps the caller's list reference, so later edits to that list show up through
	 * getCustomFieldValues.
	 */
	public void setCustomFieldValues(List<CustomFieldValue> customFieldValues) {
		this.customFieldValues = customFieldValues;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public void setViewQueryOnMobile(Boolean viewQueryOnMobile) {
		this.viewQueryOnMobile = viewQueryOnMobile;
	}

}
