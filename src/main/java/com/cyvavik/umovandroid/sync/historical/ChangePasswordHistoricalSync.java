/*
 * Adds at most one record, the current and new password both escaped and URL-encoded, when
 * ChangePasswordHistoricalService reports a historical. Otherwise nothing is written, not even the
 * entity header.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.service.ChangePasswordHistoricalService;

public class ChangePasswordHistoricalSync extends EntityHistoricalDataGenerator {
	
	private ChangePasswordHistoricalService changePasswordHistoricalService;

	public ChangePasswordHistoricalSync(StringBuilder syncOutput, Context context) {
		super("TROCASENHA", syncOutput);
		changePasswordHistoricalService = new ChangePasswordHistoricalService(context);
	}
	
	@Override
	public void generateRecordsData(){
		if(changePasswordHistoricalService.hasHistorical()){
			HistoricalRecord rec = new HistoricalRecord();
			// The current password goes first, then the new one.
			rec.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(changePasswordHistoricalService.getCurrentPassword());
			rec.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(changePasswordHistoricalService.getNewPassword());
			addRecord(rec);
		}
	}


}
