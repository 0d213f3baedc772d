/*
 * Gathers the event id from the first field of each record in a sync block. When extraction ends,
 * it runs the base end handling and then passes the full list to
 * EcaEventService.deleteOthersEcaEvents.
 */
package com.cyvavik.umovandroid.sync.extraction.eca;

import android.content.Context;

import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.eca.EcaEventService;
import com.cyvavik.umovandroid.sync.extraction.EntityExtractor;
import com.cyvavik.umovandroid.sync.extraction.RecordData;

import java.util.ArrayList;
import java.util.List;

public class PlatformEventConferenceExtractor extends EntityExtractor{

	private EcaEventService ecaEventService;
	/**
	 * extractRecord fills this list and onExtractEnd reads it, so it holds the id of every record
	 * this instance has seen.
	 */
	private List<Long> eventIds;

	public PlatformEventConferenceExtractor(Context context) {
		ecaEventService = new EcaEventService(context);
		eventIds = new ArrayList<Long>();
	}	
	
	@Override
	public void extractRecord(RecordData recordData) {
		eventIds.add(recordData.getNextLong());
	}


	@Override
	public CrudService getService() {
		return ecaEventService;
	}

	@Override
	public void onExtractEnd(){
		super.onExtractEnd();
		ecaEventService.deleteOthersEcaEvents(eventIds);
	}
}
