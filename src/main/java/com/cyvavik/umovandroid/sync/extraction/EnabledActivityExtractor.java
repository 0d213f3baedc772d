/*
 * Rebuilds the enabled activity table from scratch: onExtractBegin deletes every stored row, and
 * each record is then created with its id and description.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.EnabledActivityService;

public class EnabledActivityExtractor extends EntityExtractor
{
	private EnabledActivityService enabledActivityService;

	public EnabledActivityExtractor(Context context)
	{
		this.enabledActivityService = new EnabledActivityService(context);
	}

	@Override
	public void extractRecord(RecordData recordData)
	{
		EnabledActivity enabledActivity = new EnabledActivity();
		enabledActivity.setId(recordData.getNextLong());
		enabledActivity.setDescription(recordData.getNextString());
		// Always creates and has no update path, so it relies on onExtractBegin having cleared the
		// table first.
		enabledActivityService.create(enabledActivity);
	}

	@Override
	public CrudService getService()
	{
		return enabledActivityService;
	}

	@Override
	public void onExtractBegin()
	{
		enabledActivityService.deleteAll();
	}
}
