/*
 * Stores dashboard records, updating those whose id was loaded at onExtractBegin and creating the
 * rest. Records flagged for deletion are queued and removed together by the base class at
 * onExtractEnd.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.Dashboard;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.DashboardService;

import java.util.HashSet;

public class DashboardExtractor extends EntityExtractor
{
	private DashboardService dashboardService;
	/**
	 * Stored ids, loaded by onExtractBegin and extended on each create, so an id repeated in one
	 * run becomes an update.
	 */
	private HashSet<Long> ids;

	public DashboardExtractor(Context context)
	{
		dashboardService = new DashboardService(context);
	}

	private void createOrUpdate(Dashboard dashboard)
	{
		if (ids.contains(dashboard.getId()))
		{
			dashboardService.update(dashboard);
		}
		else
		{
			ids.add(dashboard.getId());
			dashboardService.create(dashboard);
		}
	}

	@Override
	public void extractRecord(RecordData recordData)
	{
		Dashboard dashboard = new Dashboard();

		// Reads follow the record's column order; the delete flag comes last.
		dashboard.setId(recordData.getNextLong());
		dashboard.setDescription(recordData.getNextString());
		dashboard.setType(recordData.getNextInt());
		dashboard.setUrl(recordData.getNextString());

		boolean delete = recordData.getNextBooleanAs1Or0();

		if (delete)
		{
			addIdToBeDeleted(dashboard.getId());
		}
		else
		{
			createOrUpdate(dashboard);
		}
	}

	@Override
	public CrudService getService()
	{
		return dashboardService;
	}

	@Override
	public void onExtractBegin()
	{
		ids = dashboardService.retrieveAllIds();
	}
}
