/*
 * Writes one record per stored read confirmation into the shared sync output. It collects each
 * confirmation's own id so the caller can fetch them through
 * getConfirmReadMessageIdsToBeDeletedAfterSent.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.ConfirmReadMessage;
import com.cyvavik.umovandroid.service.ConfirmReadMessageService;

import java.util.ArrayList;
import java.util.List;

public class ConfirmReadMessageSync extends EntityHistoricalDataGenerator {

	private ConfirmReadMessageService confirmReadMessageService;
	private List<Long> confirmReadMessageIdsToDelete;

	public ConfirmReadMessageSync(StringBuilder syncOutput, Context context) {
		super("CONFIRMACAOLEITURAMENSAGEM", syncOutput);
		confirmReadMessageService = new ConfirmReadMessageService(
				context);
		confirmReadMessageIdsToDelete = new ArrayList<Long>();

	}

	
	@Override
	public void generateRecordsData() {
		for (ConfirmReadMessage confirmReadMessage : confirmReadMessageService
				.retrieveAll().getQueryResult()) {
			HistoricalRecord rec = new HistoricalRecord();
			// The record carries the message id, not the confirmation id; the confirmation id is
			// kept only in the deletion list below.
			rec.addField(confirmReadMessage.getMessageId());
			rec.addField(confirmReadMessage.getDateAndTimeRead());
			rec.addField(confirmReadMessage.getSyncCounter());
			
			addRecord(rec);
			
			confirmReadMessageIdsToDelete.add(confirmReadMessage.getId());
		}
	}

	public List<Long> getConfirmReadMessageIdsToBeDeletedAfterSent() {
		return confirmReadMessageIdsToDelete;
	}

}
