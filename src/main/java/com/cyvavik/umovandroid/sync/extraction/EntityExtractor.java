/*
 * Base for the extractors: subclasses parse each record in extractRecord and may queue ids to
 * delete, and onExtractEnd deletes all queued ids in one call through the service returned by
 * getService, but only when that service is non-null.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.service.CrudService;

import java.util.HashSet;
import java.util.Set;

public abstract class EntityExtractor
{
	/**
	 * A set, so an id queued twice is deleted once.
	 */
	private Set<Long> idsToBeDeleted = new HashSet<Long>();

	protected void addIdToBeDeleted(long value)
	{
		idsToBeDeleted.add(value);
	}

	protected Set<Long> getIdsToBeDeleted()
	{
		return idsToBeDeleted;
	}

	public abstract void extractRecord(RecordData recordData);

	public CrudService getService()
	{
		return null;
	}

	public void onExtractBegin()
	{
		// For override.
	}

	public void onExtractEnd()
	{
		CrudService service = getService();

		if (idsToBeDeleted.size() > 0 && service != null)
		{
			service.deleteIn(idsToBeDeleted);
		}
	}
}
