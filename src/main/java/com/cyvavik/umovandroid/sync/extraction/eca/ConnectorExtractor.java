/*
 * Maps one synced record onto a ConnectorImpl and saves it through ConnectorService.create.
 * extractRecord reads 29 values in a fixed order from the RecordData cursor, taking some text
 * fields as single-character codes and some 1/0 fields as booleans. getService returns the same
 * service for the EntityExtractor base.
 */
package com.cyvavik.umovandroid.sync.extraction.eca;

import android.content.Context;

import com.cyvavik.umovandroid.model.eca.ConnectorImpl;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.eca.ConnectorService;
import com.cyvavik.umovandroid.sync.extraction.EntityExtractor;
import com.cyvavik.umovandroid.sync.extraction.RecordData;

public class ConnectorExtractor extends EntityExtractor{

	private ConnectorService connectorService;

	public ConnectorExtractor(Context context) {
		connectorService = new ConnectorService(context);
	}	
	
	@Override
	public void extractRecord(RecordData recordData) {
		// Fields are consumed by position, so inserting, removing or reordering a line shifts
		// every later value into the wrong property.
		ConnectorImpl connector = new ConnectorImpl();
		connector.setId(recordData.getNextLong());
		connector.setDescription(recordData.getNextString());
		// Code fields keep only their first character, and charAt(0) throws
		// StringIndexOutOfBoundsException when the field is empty.
		connector.setType(recordData.getNextString().charAt(0));
		connector.setInstallationUrl(recordData.getNextString());
		connector.setUri(recordData.getNextString());
		// These four flags and the later boolean settings each come from a 1-or-0 field.
		connector.setEntryParameterWho(recordData.getNextBooleanAs1Or0());
		connector.setEntryParameterWhere(recordData.getNextBooleanAs1Or0());
		connector.setEntryParameterWhen(recordData.getNextBooleanAs1Or0());
		connector.setEntryParameterWhat(recordData.getNextBooleanAs1Or0());
		connector.setEntryParameterFree(recordData.getNextString());
		// The return type is uppercased before its first character is taken, so "x" and "X" give
		// the same code; the other character fields keep their case.
		connector.setReturnType(recordData.getNextString().toUpperCase().charAt(0));
		connector.setSuccessfulReturnCode(recordData.getNextLong());
		connector.setTreatmentSuccess(recordData.getNextString().charAt(0));
		connector.setSuccessfulMessage(recordData.getNextString());
		connector.setTreatmentError(recordData.getNextString().charAt(0));
		connector.setErrorMessage(recordData.getNextString());
		connector.setDefaultReturnError(recordData.getNextString());
		connector.setCallErrorHandling(recordData.getNextString().charAt(0));
		connector.setCallErrorMessage(recordData.getNextString());
		connector.setTimeout(recordData.getNextInt());
		connector.setRetryNumber(recordData.getNextInt());
		connector.setTimeoutHandlingError(recordData.getNextString().charAt(0));
		connector.setTimeoutErrorMessage(recordData.getNextString());
		connector.setAPKAccessMode(recordData.getNextInt());
		connector.setEntryParameterMobileAppearance(recordData.getNextBooleanAs1Or0());
		connector.setHashTokenParsingEnable(recordData.getNextBooleanAs1Or0());
		connector.setUseAuthorizationCode(recordData.getNextBooleanAs1Or0());
		connector.setAuthenticationData(recordData.getNextString());
		connector.setDataReceivedEncoding(recordData.getNextString());

		connectorService.create(connector);
	}


	@Override
	public CrudService getService() {
		return connectorService;
	}

}
