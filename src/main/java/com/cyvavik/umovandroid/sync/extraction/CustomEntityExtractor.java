/*
 * Stores each custom entity record, updating ids already present and creating new ones, using the
 * ids loaded by onExtractBegin. A deleted entity is removed at once through
 * deleteSelfAndYourDependencies instead of being queued, so this class never queues ids for the
 * base end step.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.CustomEntityService;

import java.util.HashSet;

public class CustomEntityExtractor extends EntityExtractor
{
	private CustomEntityService customEntityService;
	private HashSet<Long> ids;

	public CustomEntityExtractor(Context context)
	{
		customEntityService = new CustomEntityService(context);
	}

	private void createOrUpdate(CustomEntity customEntity)
	{
		if (ids.contains(customEntity.getId()))
		{
			customEntityService.update(customEntity);
		}
		else
		{
			ids.add(customEntity.getId());
			customEntityService.create(customEntity);
		}
	}

	@Override
	public void extractRecord(RecordData recordData)
	{
		CustomEntity customEntity = new CustomEntity();

		customEntity.setId(recordData.getNextLong());
		customEntity.setDescription(recordData.getNextString());
		customEntity.setCustomFieldsAsString(recordData.getNextString());
		customEntity.setDelete(recordData.getNextBooleanAs1Or0());

		if (customEntity.isDelete())
		{
			customEntityService.deleteSelfAndYourDependencies(customEntity);
		}
		else
		{
			createOrUpdate(customEntity);
		}
	}

	@Override
	public CrudService getService()
	{
		return customEntityService;
	}

	@Override
	public void onExtractBegin()
	{
		ids = customEntityService.retrieveAllIds();
	}

	/**
	 * Replaces the service for every later call, getService included; set it before onExtractBegin
	 * so the id set comes from the replacement.
	 */
	public void setMockCustomEntityService(CustomEntityService value)
	{
		this.customEntityService = value;
	}
}
