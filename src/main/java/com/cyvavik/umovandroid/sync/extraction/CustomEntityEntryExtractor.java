/*
 * Turns each custom entity entry record into a stored row, updating rows whose id is already known
 * and creating the rest, while queuing deleted ids for the end of the run. onExtractBegin must run
 * first because it loads the id set that createOrUpdate reads and extends. At onExtractEnd the
 * base class removes the queued entries, and then the custom field values attached to those
 * entries as CUSTOM_ENTITY records are removed too.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;

import java.util.HashSet;

public class CustomEntityEntryExtractor extends EntityExtractor
{
	private CustomEntityEntryService customEntityEntryService;
	private CustomFieldValueService customFieldValueService;
	/**
	 * Ids already stored; null until onExtractBegin runs.
	 */
	private HashSet<Long> ids;

	public CustomEntityEntryExtractor(Context context)
	{
		customEntityEntryService = new CustomEntityEntryService(context);
		customFieldValueService = new CustomFieldValueService(context);
	}

	private void createOrUpdate(CustomEntityEntry customEntityEntry)
	{
		if (ids.contains(customEntityEntry.getId()))
		{
			customEntityEntryService.update(customEntityEntry);
		}
		else
		{
			// Recorded before create so a later record with the same id in this run is updated
			// rather than inserted twice.
			ids.add(customEntityEntry.getId());
			customEntityEntryService.create(customEntityEntry);
		}
	}

	@Override
	public void extractRecord(RecordData recordData)
	{
		CustomEntityEntry customEntityEntry = new CustomEntityEntry();

		// Reads follow the record's column order, so adding or moving a read shifts every later
		// field.
		customEntityEntry.setCustomEntityId(recordData.getNextLong());
		customEntityEntry.setId(recordData.getNextLong());
		customEntityEntry.setDescription(recordData.getNextString());
		customEntityEntry.setAlternativeId(recordData.getNextString());
		recordData.skip(); /* CreateDate */
		customEntityEntry.setDelete(recordData.getNextBooleanAs1Or0());

		if (customEntityEntry.isDelete())
		{
			addIdToBeDeleted(customEntityEntry.getId());
		}
		else
		{
			createOrUpdate(customEntityEntry);
		}
	}

	@Override
	public CrudService getService()
	{
		return customEntityEntryService;
	}

	@Override
	public void onExtractBegin()
	{
		ids = customEntityEntryService.retrieveAllIds();
	}

	@Override
	public void onExtractEnd()
	{
		super.onExtractEnd();

		if (getIdsToBeDeleted().size() > 0)
		{
			customFieldValueService.deleteByEntityTypeAndRecordIdIn(
					CustomFieldEntityType.CUSTOM_ENTITY, getIdsToBeDeleted());
		}
	}
}
