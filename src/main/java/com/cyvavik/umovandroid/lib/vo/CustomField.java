/*
 * Describes one custom field. It records where the field's data comes from (a custom entity or
 * list fields), how it is shown and checked (size, mandatory, editable, display order,
 * visibility), its current and default value, and its structural role and function. Apart from the
 * constructor defaults and two lazily created Vectors, state is set and read through plain
 * accessors.
 */
package com.cyvavik.umovandroid.lib.vo;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldSubType;

import java.io.Serializable;
import java.util.Vector;

public class CustomField implements Serializable {

	private String alternativeId;
	private CustomFieldEntityType ownerEntityType;
	/**
	 * Zero, the default, means the field takes no data from a custom entity;
	 * hasDataFromCustomEntity tests for a positive value.
	 */
	private long customEntityId;
	private long customEntityDataSourceId;
	private String type;
	private long centralId;
	private String externalListField;
	private String internalListField;
	/**
	 * Read and written only through getSize and setSize; size() counts identifiers instead.
	 */
	private int size;
	private boolean mandatory;
	private boolean editable;
	private boolean showAsSearchCriteria;
	private boolean active;
	private boolean allowedToView;
	private int displayOrder;
	private String defaultValue;
	private String value;
	private String description;
	private boolean structural;
	private CustomFieldStructuralFunctionType structuralFunction;
	private CustomFieldFunctionType function;
	/**
	 * values and identifiers start null and are created as empty Vectors by their getters.
	 */
	private Vector values;
	private Vector identifiers;
	private CustomFieldSubType subType;

	/**
	 * String and enum fields start non-null: empty strings, UNKNOW enums and NO_SUBTYPE.
	 * defaultValue, externalListField and internalListField stay null, numbers start at zero and
	 * flags at false.
	 */
	public CustomField() {
		this.type = "";
		this.value = "";
		this.description = "";
		this.alternativeId = "";
		this.allowedToView = false;
		this.ownerEntityType = CustomFieldEntityType.UNKNOW;
		this.structuralFunction = CustomFieldStructuralFunctionType.UNKNOW;
		this.function = CustomFieldFunctionType.UNKNOW;
		this.subType = CustomFieldSubType.NO_SUBTYPE;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public long getCentralId() {
		return centralId;
	}

	public long getCustomEntityDataSourceId() {
		return customEntityDataSourceId;
	}

	public long getCustomEntityId() {
		return customEntityId;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getDescription() {
		return description;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public String getExternalListField() {
		return externalListField;
	}

	public CustomFieldFunctionType getFunction() {
		return function;
	}

	/**
	 * Never returns null: a missing Vector, including one cleared through setIdentifiers(null), is
	 * replaced by a new empty one on first read.
	 */
	public Vector getIdentifiers() {
		if (this.identifiers == null) {
			this.identifiers = new Vector();
		}
		return this.identifiers;
	}

	public String getInternalListField() {
		return this.internalListField;
	}

	public CustomFieldEntityType getOwnerEntityType() {
		return ownerEntityType;
	}

	public int getSize() {
		return size;
	}

	public CustomFieldStructuralFunctionType getStructuralFunction() {
		return structuralFunction;
	}

	public CustomFieldSubType getSubType() {
		return subType;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Same lazy creation as getIdentifiers, so this never returns null either.
	 */
	public Vector getValues() {
		if (this.values == null) {
			this.values = new Vector();
		}
		return values;
	}

	public boolean hasDataFromCustomEntity() {
		return getCustomEntityId() > 0;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isAllowedToView() {
		return allowedToView;
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public boolean isShowAsSearchCriteria() {
		return showAsSearchCriteria;
	}

	public boolean isStructural() {
		return structural;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setAllowedToView(boolean allowedToView) {
		this.allowedToView = allowedToView;
	}

	public void setAlternativeId(String uniqueIdentifier) {
		this.alternativeId = uniqueIdentifier;
	}

	public void setCentralId(long crossId) {
		this.centralId = crossId;
	}

	public void setCustomEntityDataSourceId(long customEntityDataSourceId) {
		this.customEntityDataSourceId = customEntityDataSourceId;
	}

	public void setCustomEntityId(long customEntityId) {
		this.customEntityId = customEntityId;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setExternalListField(String externalIdentifier) {
		this.externalListField = externalIdentifier;
	}

	public void setFunction(CustomFieldFunctionType function) {
		this.function = function;
	}

	/**
	 * Stores the caller's Vector itself, so later changes to it show through getIdentifiers and
	 * size().
	 */
	public void setIdentifiers(Vector identifiers) {
		this.identifiers = identifiers;
	}

	public void setInternalListField(String internalIdentifier) {
		this.internalListField = internalIdentifier;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public void setOwnerEntityType(CustomFieldEntityType ownerEntityType) {
		this.ownerEntityType = ownerEntityType;
	}

	public void setShowAsSearchCriteria(boolean showAsSearchCriteria) {
		this.showAsSearchCriteria = showAsSearchCriteria;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setStructural(boolean structural) {
		this.structural = structural;
	}

	public void setStructuralFunction(CustomFieldStructuralFunctionType structuralFunction) {
		this.structuralFunction = structuralFunction;
	}

	public void setSubType(CustomFieldSubType subType) {
		this.subType = subType;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Stores the caller's Vector itself; a null here is replaced on the next getValues.
	 */
	public void setValues(Vector values) {
		this.values = values;
	}

	/**
	 * Counts identifiers, unrelated to the size field returned by getSize; calling it creates the
	 * identifiers Vector if absent.
	 */
	public int size() {
		return getIdentifiers().size();
	}

	@Override
	public String toString() {
		return description;
	}

}
