/*
 * Builds list content by running a connector stored in the local database and turning its result
 * entries into selectable items. getData reads the connector id from the first argument,
 * callConnector looks the connector up and runs it through the ECA service only when
 * validateConnector accepts it, and convertEcaResponseToListableObject maps each returned entry to
 * a SimpleModel. When the connector is missing or rejected, the ActivityListContent wraps a null
 * ListableObject.
 */
package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import br.com.alrorel.umov.eca.connector.context.output.Entry;
import br.com.alrorel.umov.eca.connector.context.output.Result;

import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityListContent;
import com.cyvavik.umovandroid.model.eca.ConnectorImpl;
import com.cyvavik.umovandroid.service.eca.ConnectorService;
import com.cyvavik.umovandroid.service.eca.EcaService;

public class ConnectorListDataSource extends ListDataSource {

	private ConnectorService connectorService;
	private EcaService ecaService;
	private TaskExecutionManager taskExecutionManager;
	
	public ConnectorListDataSource(Context context, TaskExecutionManager taskExecutionManager) {
		this.connectorService = new ConnectorService(context);
		this.taskExecutionManager = taskExecutionManager;
		this.ecaService = new EcaService(context);
	}
	
	/**
	 * Retrieve connector ID from args
	 * @return
	 */
	public long getConnectorId() {
		// The first argument must be a String holding a number; a non-numeric value makes
		// Long.parseLong throw NumberFormatException.
		long centralConnectorId = Long.parseLong((String) this.getArgs().elementAt(0));

		return centralConnectorId;
	}
	
	@Override
	public ActivityListContent getData() {
		
		//Get Connector from DB and call it
		ListableObject listableObject = this.callConnector(getConnectorId());
		
		return new ActivityListContent(listableObject);
	}
	
	@Override
	public long getCustomEntityId() {
		return 0;
	}
	
	private ListableObject callConnector(long connectorId) {

		ListableObject result = null;
		ConnectorImpl connector = connectorService.retrieveById(connectorId);

		// result stays null unless the connector exists and passes validation, so getData may wrap
		// null.
		if (validateConnector(connector)) {
			result = callConnector(connector);
		}

		return result;
	}

	private ListableObject callConnector(ConnectorImpl connector) {
		// The task execution manager given to the constructor is passed through to the ECA call.
		Result connectorResult = ecaService.callAsynchronousConnector(connector, taskExecutionManager);
		ListableObject listableObject = convertEcaResponseToListableObject(connectorResult, connector);

		return listableObject;
	}

  	private ListableObject convertEcaResponseToListableObject(Result connectorResult, ConnectorImpl connector) {
  		
		ListableObject converted = new ListableObject();

		for (int i = 0; i < connectorResult.getEntries().size(); i ++) {
			Entry object = connectorResult.getEntries().get(i);
			// Entries keep their order, and each entry's internal value becomes the item id, its
			// value the description, and objectId is empty; for example an entry with internal
			// value "7" and value "Red" becomes SimpleModel("7", "Red", "").
			converted.add(new SimpleModel(object.getInternalValue(), object.getValue(), ""));
		}

		return converted;
	}

	private boolean validateConnector(ConnectorImpl connector) {
		
		if (connector != null) {
			
			char returnType = connector.getReturnType();
			
			//Allow from execution to connector list field
			return connector.getType().charValue() == '1'
			  && returnType == 'L';
		}

		return false;
	}
}
