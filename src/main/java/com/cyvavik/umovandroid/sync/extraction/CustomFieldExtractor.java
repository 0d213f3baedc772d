/*
 * Reads custom field definitions from sync records and keeps the local table in step: active
 * fields are created or updated by central id, and inactive ones are queued for deletion. Each
 * record is also checked for task or location fields that are inactive or not shown as search
 * criteria, and those are gathered in a list. onExtractBegin loads the stored ids that
 * createOrUpdate relies on. onExtractEnd first lets the base class delete the queued fields, then
 * deletes the values that belong to those fields, and then passes the gathered list to the search
 * service so those fields leave the search criteria.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldSubType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.SearchTaskAndLocationFieldsService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CustomFieldExtractor extends EntityExtractor
{
	private CustomFieldService customFieldService;
	private CustomFieldValueService customFieldValueService;
	private SearchTaskAndLocationFieldsService searchTaskAndLocationFieldsService;
	/**
	 * Central ids already stored, loaded by onExtractBegin; fields are matched by central id, not
	 * by a local id.
	 */
	private HashSet<Long> ids;
	// task or location custom fields that have been disabled, or have showAsSearchCriteria marked as false
	private List<CustomField> customFieldsFromTaskOrLocationDisablesOrNotShowAsSearchCriteria;

	public CustomFieldExtractor(Context context)
	{
		customFieldService = new CustomFieldService(context);
		customFieldValueService = new CustomFieldValueService(context);
		searchTaskAndLocationFieldsService = new SearchTaskAndLocationFieldsService(
				context);
		// Created once per extractor and only appended to, so it covers every record of the run.
		customFieldsFromTaskOrLocationDisablesOrNotShowAsSearchCriteria = new ArrayList<CustomField>();
	}

	private void addOnCustomFieldsFromTaskOrLocationDisablesOrNotShowAsSearchCriteria(
			CustomField customField)
	{
		// Example: an active TASK field with showAsSearchCriteria false is added; an active,
		// searchable LOCATION field is not; fields of other owner types are never added.
		if (customField.getOwnerEntityType() == CustomFieldEntityType.TASK
			|| customField.getOwnerEntityType() == CustomFieldEntityType.LOCATION)
		{
			if (!customField.isActive() || !customField.isShowAsSearchCriteria())
				customFieldsFromTaskOrLocationDisablesOrNotShowAsSearchCriteria.add(customField);
		}
	}

	private void createOrUpdate(CustomField customField)
	{
		if (ids.contains(customField.getCentralId()))
		{
			customFieldService.update(customField);
		}
		else
		{
			ids.add(customField.getCentralId());
			customFieldService.create(customField);
		}
	}

	@Override
	public void extractRecord(RecordData recordData)
	{
		CustomField customField = new CustomField();

		// Reads follow the record's column order; inserting or reordering a read shifts every
		// later field.
		customField.setCentralId(recordData.getNextLong());
		customField.setDescription(recordData.getNextString());
		customField.setType(recordData.getNextString());
		customField.setAllowedToView(recordData.getNextBooleanAs1Or0());
		customField.setOwnerEntityType(CustomFieldEntityType
				.parseByIdentifier(recordData.getNextInt()));
		customField.setCustomEntityId(recordData.getNextLong());
		customField.setDisplayOrder(recordData.getNextInt());
		customField.setInternalListField(recordData.getNextString());
		customField.setExternalListField(recordData.getNextString());
		customField.setDefaultValue(recordData.getNextString());
		customField.setAlternativeId(recordData.getNextString());
		customField.setMandatory(recordData.getNextBooleanAs1Or0());
		customField.setSize(recordData.getNextInt());
		customField.setStructural(recordData.getNextBooleanAs1Or0());
		customField.setStructuralFunction(CustomFieldStructuralFunctionType
				.parseByIdentifier(recordData.getNextString()));
		customField.setFunction(CustomFieldFunctionType
				.parseByIdentifier(recordData.getNextString()));
		customField.setActive(recordData.getNextBooleanAs1Or0());
		customField.setEditable(recordData.getNextBooleanAs1Or0());
		customField.setSubType(CustomFieldSubType.parseByIdentifier(recordData.getNextString()));
		customField.setShowAsSearchCriteria(recordData.getNextBooleanAs1Or0());

		// Runs before the active check so inactive fields are still collected even though they are
		// then deleted rather than stored.
		addOnCustomFieldsFromTaskOrLocationDisablesOrNotShowAsSearchCriteria(customField);

		if (customField.isActive())
		{
			createOrUpdate(customField);
		}
		else
		{
			addIdToBeDeleted(customField.getCentralId());
		}
	}

	@Override
	public CrudService getService()
	{
		return customFieldService;
	}

	@Override
	public void onExtractBegin()
	{
		ids = customFieldService.retrieveAllIds();
	}

	@Override
	public void onExtractEnd()
	{
		super.onExtractEnd();

		if (getIdsToBeDeleted().size() > 0)
		{
			// Inactive fields also lose their stored values, matched by custom field id.
			customFieldValueService.deleteByCustomFieldIdIn(getIdsToBeDeleted());
		}

		searchTaskAndLocationFieldsService
				.removeTaskOrLocationCustomFieldsFromSearchCriteria(customFieldsFromTaskOrLocationDisablesOrNotShowAsSearchCriteria);
	}
}
