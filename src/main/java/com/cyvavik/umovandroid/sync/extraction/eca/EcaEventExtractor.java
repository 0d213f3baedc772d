/*
 * Builds one EcaEvent from a synced record by reading six fields in order from the RecordData
 * cursor, then saves it with EcaEventService.create. getService hands that service to the
 * EntityExtractor base.
 */
package com.cyvavik.umovandroid.sync.extraction.eca;

import android.content.Context;

import com.cyvavik.umovandroid.model.eca.EcaEvent;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.eca.EcaEventService;
import com.cyvavik.umovandroid.sync.extraction.EntityExtractor;
import com.cyvavik.umovandroid.sync.extraction.RecordData;

public class EcaEventExtractor extends EntityExtractor{

	private EcaEventService ecaEventService;

	public EcaEventExtractor(Context context) {
		ecaEventService = new EcaEventService(context);
	}	
	
	@Override
	public void extractRecord(RecordData recordData) {
		EcaEvent ecaEvent = new EcaEvent();
		// The setter order mirrors the record layout: each getNext call moves past one field, so a
		// reordered line misreads every later value.
		ecaEvent.setId(recordData.getNextLong());
		ecaEvent.setDescription(recordData.getNextString());
		ecaEvent.setEventPlatformId(recordData.getNextLong());
		ecaEvent.setExecutionType(recordData.getNextInt());
		ecaEvent.setShowMessage(recordData.getNextBooleanAs1Or0());
		ecaEvent.setNumericComplement1(recordData.getNextInt());
		
		ecaEventService.create(ecaEvent);
	}


	@Override
	public CrudService getService() {
		return ecaEventService;
	}

}
