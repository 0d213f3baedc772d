/*
 * Turns one synced record into an action and stores it. extractRecord reads six fields in a fixed
 * order from the RecordData cursor, fills an ActionImpl and passes it to ActionService.create, and
 * getService hands that same service to the EntityExtractor base.
 */
package com.cyvavik.umovandroid.sync.extraction.eca;

import android.content.Context;

import com.cyvavik.umovandroid.model.eca.ActionImpl;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.eca.ActionService;
import com.cyvavik.umovandroid.sync.extraction.EntityExtractor;
import com.cyvavik.umovandroid.sync.extraction.RecordData;

public class ActionExtractor extends EntityExtractor{

	private ActionService actionService;

	public ActionExtractor(Context context) {
		actionService = new ActionService(context);
	}	
	
	@Override
	public void extractRecord(RecordData recordData) {
		// Each getNext call moves past one field, so the setter order must match the field order
		// of the incoming record.
		ActionImpl action = new ActionImpl();
		action.setId(recordData.getNextLong());
		action.setEventId(recordData.getNextLong());
		action.setConnectorId(recordData.getNextLong());
		action.setAsynchronous(recordData.getNextBooleanAs1Or0());
		action.setActionParameter(recordData.getNextString());
		action.setExecutionOrder(recordData.getNextInt());
		
		actionService.create(action);
	}


	@Override
	public CrudService getService() {
		return actionService;
	}

}
