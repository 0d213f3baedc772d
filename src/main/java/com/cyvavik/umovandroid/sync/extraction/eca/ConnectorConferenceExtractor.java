/*
 * Collects the connector id from the first field of each record in a sync block. When extraction
 * ends, it runs the base end handling first and then passes the whole list to
 * ConnectorService.deleteOthersConnectors.
 */
package com.cyvavik.umovandroid.sync.extraction.eca;

import android.content.Context;

import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.eca.ConnectorService;
import com.cyvavik.umovandroid.sync.extraction.EntityExtractor;
import com.cyvavik.umovandroid.sync.extraction.RecordData;

import java.util.ArrayList;
import java.util.List;

public class ConnectorConferenceExtractor extends EntityExtractor{

	private ConnectorService connectorService;
	private List<Long> connectorIds;

	public ConnectorConferenceExtractor(Context context) {
		connectorService = new ConnectorService(context);
		connectorIds = new ArrayList<Long>();
	}	
	
	@Override
	public void extractRecord(RecordData recordData) {
		connectorIds.add(recordData.getNextLong());
	}


	@Override
	public CrudService getService() {
		return connectorService;
	}

	@Override
	public void onExtractEnd(){
		super.onExtractEnd();
		// The list only holds every id of the block after the last record, so the call waits for
		// onExtractEnd; an empty block passes an empty list.
		connectorService.deleteOthersConnectors(connectorIds);
	}
}
