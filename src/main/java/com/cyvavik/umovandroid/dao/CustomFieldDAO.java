/*
 * Data access for CUSTOMFIELD rows: maps CustomField objects to and from columns, identifying them
 * by centralId rather than a local id, and offers filtered lookups by entity relationship,
 * visibility, search-criteria flag and structural function. Each lookup builds a Criteria chain
 * and passes it to the inherited retrieve or count methods. Two helpers fetch one field by central
 * id and read its customEntityId. Flags are stored as booleans and read back as true only when the
 * column equals 1, and enum-like values are stored by identifier and parsed back.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldSubType;
import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.Arrays;
import java.util.List;

public class CustomFieldDAO extends DAO<CustomField> {
	
	public CustomFieldDAO(Context context) {
		super("CUSTOMFIELD", context);
	}
	
	public DataResult<CustomField> deleteByCustomEntity(CustomEntity customEntity) {
		return delete(new Criteria("customEntityId", customEntity.getId()));
	}
	
	/**
	 * Returns 0 both when no field has this central id and when the field's customEntityId is 0.
	 */
	public long getCustomEntityIdFromCustomFieldWithEntityRelationship(long customFieldCentralId) {
		CustomField customField = retrieveByCentralId(customFieldCentralId).getFirstElementFromQueryResult();
		if (customField != null) {
			return customField.getCustomEntityId();
		}
		return 0;
	}
	
	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[]{"displayOrder"};
	}

	/**
	 * True only when exactly one row matches both the central id and the relationship identifier;
	 * zero or several matches give false.
	 */
	public boolean isCustomFieldFromEntityType(long customFieldCentralId, CustomFieldEntityType entityType) {
		Criteria criteria = new Criteria("centralId", customFieldCentralId)
								.and("entityRelationship",entityType.getIdentifier());
		return this.getRecordsCount(criteria) == 1;
	}
	
	/**
	 * A field counts as linked to a custom entity only when its customEntityId is positive; a
	 * missing field gives false.
	 */
	public boolean isCustomFieldWithCustomEntityRelationship(long customFieldCentralId) {
		CustomField customField = retrieveByCentralId(customFieldCentralId).getFirstElementFromQueryResult();
		if (customField != null) {
			return customField.getCustomEntityId() > 0 ;
		}
		return false;
	}
	
	public DataResult<CustomField> retrieveByCentralId(long centralId) {
		return retrieve(new Criteria("centralId", centralId));
	}
	
	public DataResult<CustomField> retrieveByEntityRelationship(CustomFieldEntityType entityType) {
		return retrieve(new Criteria("entityRelationship", entityType.getIdentifier()));
	}

	public DataResult<CustomField> retrieveByEntityTypeItemAndAlowedToViewTrue() {
		// Type "M" fields are excluded, together with the visibility and ITEM relationship
		// conditions.
		List<String> ignoredFieldTypes = Arrays.asList(new String[]{"M"});
		Criteria criteria = new Criteria("entityRelationship", CustomFieldEntityType.ITEM.getIdentifier())
				.and("allowedToView", 1)
				.and("type", "not in", ignoredFieldTypes);
		return retrieve(criteria);
	}

	public DataResult<CustomField> retrieveCustomFieldsFromTaskAndLocationUsedAsCriteriaOnSearch() {
		// Takes TASK or LOCATION fields that are flagged as search criteria and visible, and
		// excludes type "M".
		Criteria criteria1 = new Criteria("entityRelationship", CustomFieldEntityType.TASK.getIdentifier())
								.or(new Criteria("entityRelationship", CustomFieldEntityType.LOCATION.getIdentifier()));
		Criteria criteria = new Criteria(criteria1).and("showAsSearchCriteria", 1);
		List<String> ignoredFieldTypes = Arrays.asList(new String[]{"M"});

		return retrieve(criteria.and("type", "not in", ignoredFieldTypes).and("allowedToView", 1));
	}
	
	public DataResult<CustomField> retrieveStructuralAndStructuralItemMixFunction(CustomFieldEntityType entityRelationshipType) {
		// Requires the structural flag and the ITEM_MIX function; retrieveStructuralCustomField
		// below checks only the function.
		Criteria criteria = new Criteria("entityRelationship", entityRelationshipType.getIdentifier())
							.and("structural", true)
							.and("structuralFunction", CustomFieldStructuralFunctionType.ITEM_MIX.getIdentifier());
		return retrieve(criteria);
	}

	public DataResult<CustomField> retrieveStructuralCustomField(CustomFieldEntityType entityType,
			CustomFieldStructuralFunctionType customFieldStructuralFunctionType) {
		Criteria criteria = new Criteria("entityRelationship", entityType.getIdentifier())
				.and("structuralFunction", customFieldStructuralFunctionType.getIdentifier());
		return retrieve(criteria);
	}
	
	@Override
	public DataResult<CustomField> delete(CustomField customField) {
		return super.delete(customField);
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(CustomField object) {
		return new Criteria("centralId", object.getCentralId());
	}
	
	@Override
	protected CustomField readFromCursor(Cursor cursor) {
		CustomField customField = new CustomField();
		customField.setCentralId(cursor.getLong(cursor.getColumnIndex("centralId")));
		customField.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		customField.setType(cursor.getString(cursor.getColumnIndex("type")));
		customField.setAllowedToView(cursor.getInt(cursor.getColumnIndex("allowedToView")) == 1);
		customField.setOwnerEntityType(CustomFieldEntityType.parseByIdentifier(cursor.getInt(cursor.getColumnIndex("entityRelationship"))));
		customField.setCustomEntityId(cursor.getLong(cursor.getColumnIndex("customEntityId")));
		customField.setDisplayOrder(cursor.getInt(cursor.getColumnIndex("displayOrder")));
		customField.setInternalListField(cursor.getString(cursor.getColumnIndex("internalListField")));
		customField.setExternalListField(cursor.getString(cursor.getColumnIndex("externalListField")));
		customField.setDefaultValue(cursor.getString(cursor.getColumnIndex("defaultValue")));
		customField.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		customField.setMandatory(cursor.getInt(cursor.getColumnIndex("mandatory")) == 1);
		customField.setSize(cursor.getInt(cursor.getColumnIndex("size")));
		customField.setStructural(cursor.getInt(cursor.getColumnIndex("structural")) == 1);
		customField.setStructuralFunction(CustomFieldStructuralFunctionType.parseByIdentifier(cursor.getString(cursor.getColumnIndex("structuralFunction"))));
		customField.setFunction(CustomFieldFunctionType.parseByIdentifier(cursor.getString(cursor.getColumnIndex("function"))));
		customField.setActive(cursor.getInt(cursor.getColumnIndex("active")) == 1);
		customField.setEditable(cursor.getInt(cursor.getColumnIndex("editable")) == 1);
		customField.setSubType(CustomFieldSubType.parseByIdentifier(cursor.getString(cursor.getColumnIndex("subType"))));
		customField.setShowAsSearchCriteria(cursor.getInt(cursor.getColumnIndex("showAsSearchCriteria")) == 1);
		return customField;
	}
	
	@Override
	protected void setContentValuesToCreateOrUpdate(CustomField object, ContentValues contentValues) {
		contentValues.put("centralId", object.getCentralId());
		contentValues.put("description", object.getDescription());
		contentValues.put("type", object.getType());
		contentValues.put("allowedToView", object.isAllowedToView());
		contentValues.put("entityRelationship", object.getOwnerEntityType().getIdentifier());
		contentValues.put("customEntityId", object.getCustomEntityId());
		contentValues.put("displayOrder", object.getDisplayOrder());
		contentValues.put("internalListField", object.getInternalListField());
		contentValues.put("externalListField", object.getExternalListField());
		contentValues.put("defaultValue", object.getDefaultValue());
		contentValues.put("alternativeId", object.getAlternativeId());
		contentValues.put("mandatory", object.isMandatory());
		contentValues.put("size", object.getSize());
		contentValues.put("structural", object.isStructural());
		contentValues.put("structuralFunction", object.getStructuralFunction().getIdentifier());
		contentValues.put("function", object.getFunction().getIdentifier());
		contentValues.put("active", object.isActive());
		contentValues.put("editable", object.isEditable());
		contentValues.put("subType", object.getSubType().getIdentifier());
		contentValues.put("showAsSearchCriteria", object.isShowAsSearchCriteria());
	}

	@Override
	protected DataResult<CustomField> delete(Criteria criteria) {
		return super.delete(criteria);
	}

	@Override
	public String getKeyField() {
		return "centralId";
	}
}
