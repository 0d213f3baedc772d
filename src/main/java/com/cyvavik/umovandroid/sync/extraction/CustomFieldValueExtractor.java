/*
 * Applies custom field value records to local storage. A single-valued record is matched first by
 * central id, then by custom field id plus record id against stored values without a central id,
 * and is otherwise inserted. A multivalued record replaces every stored value for its field and
 * record with one row per item packed into its external value. Deleted records are queued by
 * central id for the base class to remove at onExtractEnd. onExtractBegin must run first, since it
 * loads both the id set and the field and record pairs that the matching reads.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;

import java.util.HashSet;
import java.util.List;

public class CustomFieldValueExtractor extends EntityExtractor
{
	private CustomFieldValueService customFieldValueService;
	private HashSet<Long> ids;
	/**
	 * Snapshot from onExtractBegin; values created during the run are never added to it, so only
	 * rows stored before the run can match by field and record.
	 */
	private List<CustomFieldValue> customFieldValuesWithCustomFieldIdAndRecordId;
	/**
	 * One object reused for every item insert; each item overwrites its fields before create.
	 */
	private CustomFieldValue customFieldValueToInsertMultivaluedCustomField;

	public CustomFieldValueExtractor(Context context)
	{
		customFieldValueService = new CustomFieldValueService(context);
		customFieldValueToInsertMultivaluedCustomField = new CustomFieldValue();
	}

	@Override
	public CrudService getService()
	{
		return customFieldValueService;
	}

	@Override
	public void onExtractBegin()
	{
		ids = customFieldValueService.retrieveAllIds();
		customFieldValuesWithCustomFieldIdAndRecordId = customFieldValueService
				.retrieveCustomFieldIdAndEntityIdAndCentralId();
	}

	private void createOrUpdate(CustomFieldValue customFieldValue, boolean isMultivaluedCustomField)
	{
		if (isMultivaluedCustomField)
		{
			/* Deletes all custom field values with this customFieldId and recordId
			 * and inserts one custom field value for each item of this custom field */

			extractValuesFromMultivaluedCustomField(customFieldValue);
		}
		else
		{
			// A central id of 0 is never looked up by id, so such values fall through to the field
			// and record match.
			if (customFieldValue.getCentralId() != 0 && ids.contains(customFieldValue.getCentralId()))
			{
				customFieldValueService.update(customFieldValue);
			}
			else if (isContainsCustomFieldValueByCustomFieldIdAndRecordId(customFieldValue))
			{
				customFieldValueService.updateByCustomFieldIdAndRecordId(customFieldValue);
			}
			else
			{
				// Adding 0 to the set does not affect later lookups, because the first branch
				// ignores a central id of 0.
				ids.add(customFieldValue.getCentralId());
				customFieldValueService.create(customFieldValue);
			}
		}
	}

	private boolean isContainsCustomFieldValueByCustomFieldIdAndRecordId(
			CustomFieldValue customFieldValue)
	{
		for (CustomFieldValue customFieldValueChecked : customFieldValuesWithCustomFieldIdAndRecordId)
		{
			// Uses == on the ids; this assumes the getters return primitive longs. A stored value
			// without a central id (0) is matched here too, so a value sent again is not duplicated.
			if (customFieldValueChecked.getCustomFieldId() == customFieldValue.getCustomFieldId()
				&& customFieldValueChecked.getRecordId() == customFieldValue.getRecordId()
					&& customFieldValueChecked.getCentralId() <= 0)
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public void extractRecord(RecordData recordData)
	{
		CustomFieldValue customFieldValue = new CustomFieldValue();

		customFieldValue.setCustomFieldId(recordData.getNextLong());
		customFieldValue.setRecordId(recordData.getNextLong());
		customFieldValue.setInternalValue(recordData.getNextString());
		customFieldValue.setEntityType(CustomFieldEntityType.parseByIdentifier(recordData
				.getNextInt()));
		customFieldValue.setCustomEntityId(recordData.getNextLong(0));
		customFieldValue.setExternalValue(recordData.getNextString());
		customFieldValue.setCentralId(recordData.getNextLong(0));

		boolean isDelete = recordData.getNextBooleanAs1Or0();
		boolean isMultivaluedCustomField = recordData.getNextBooleanAs1Or0();

		if (isDelete)
		{
			addIdToBeDeleted(customFieldValue.getCentralId());
		}
		else
		{
			createOrUpdate(customFieldValue, isMultivaluedCustomField);
		}
	}

	/* example: centralIdOfCustomFieldValueItem1«internalValueOfCustomFieldValueItem1«externalValueOfCustomFieldValueItem1
	 * »centralIdOfCustomFieldValueItem2«internalValueOfCustomFieldValueItem2«externalValueOfCustomFieldValueItem2 */
	public void extractValuesFromMultivaluedCustomField(CustomFieldValue customFieldValue)
	{
		// Removing the old rows first makes the items below the whole set for this field and
		// record, even when some items are skipped.
		customFieldValueService.deleteByCustomFieldIdAndRecordId(customFieldValue.getCustomFieldId(),
				customFieldValue.getRecordId());

		final String valueSeparator = "\u00bb";
		final String itemProperitesSeparator = "\u00ab";

		// Example: the external value 7«A«Apple»8«B«Banana splits into two items, and the first
		// one gives central id 7, internal value A and external value Apple.
		String[] values = customFieldValue.getExternalValue().split(valueSeparator);

		for (String value : values)
		{
			// Reset on each item so an insert does not carry the previous item's local id.
			customFieldValueToInsertMultivaluedCustomField.setId(0);

			customFieldValueToInsertMultivaluedCustomField.setCustomFieldId(customFieldValue
					.getCustomFieldId());
			customFieldValueToInsertMultivaluedCustomField
					.setEntityType(customFieldValue.getEntityType());
			customFieldValueToInsertMultivaluedCustomField.setRecordId(customFieldValue
					.getRecordId());
			customFieldValueToInsertMultivaluedCustomField.setCustomEntityId(customFieldValue
					.getCustomEntityId());

			String[] itemProperties = value.split(itemProperitesSeparator);

			// Items without exactly three parts are skipped; String.split drops trailing empty
			// parts, so 9«X« gives two parts and is skipped. A non-numeric first part makes
			// Long.valueOf throw NumberFormatException.
			if (itemProperties.length == 3)
			{
				customFieldValueToInsertMultivaluedCustomField.setCentralId(Long
						.valueOf(itemProperties[0]));
				customFieldValueToInsertMultivaluedCustomField.setInternalValue(itemProperties[1]);
				customFieldValueToInsertMultivaluedCustomField.setExternalValue(itemProperties[2]);

				customFieldValueService.create(customFieldValueToInsertMultivaluedCustomField);
			}
		}
	}
}
