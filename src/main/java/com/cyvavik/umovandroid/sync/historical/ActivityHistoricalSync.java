/*
 * Writes every activity historical that is ready to be sent into the shared sync output under one
 * entity header, and remembers their ids. generateRecordsData queries the ready historicals, turns
 * each into a HistoricalRecord through addActivityHistoricalToRecords and records its id. Callers
 * read the collected ids through getActivityHistoricalsIdsToBeDeletedAfterSent.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.UMovTroublesOnExecutionLogService;

import java.util.ArrayList;
import java.util.List;

public class ActivityHistoricalSync extends EntityHistoricalDataGenerator {

	private ActivityHistoricalReadyToBeSentService activityHistoricalService;
	private List<Long> activityHistoricalIdsToDelete;
	private UMovTroublesOnExecutionLogService troublesLogService;

	public ActivityHistoricalSync(StringBuilder syncOutput, Context context) {
		super("HISTORICOPESQUISA", syncOutput);
		activityHistoricalService = new ActivityHistoricalReadyToBeSentService(
				context);
		activityHistoricalIdsToDelete = new ArrayList<Long>();
		this.troublesLogService = new UMovTroublesOnExecutionLogService(context);
	}

	public void addActivityHistoricalToRecords(
			ActivityHistorical activityHistorical) {
		HistoricalRecord rec = new HistoricalRecord();
		rec.addField(activityHistorical.getId());
		rec.addField(activityHistorical.getTaskId());
		rec.addField(activityHistorical.getActivityId());
		rec.addField(activityHistorical.getDateAndTimeStart());
		rec.addField(activityHistorical.getDateAndTimeFinish());
		// The identifier is the only field here passed through protocol-character escaping and URL
		// encoding.
		rec.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(activityHistorical.getIdentifier());
		// Start and finish times appear twice, in fields four and five and again in seven and
		// eight, followed by two empty fields; removing any of them shifts every later field.
		rec.addField(activityHistorical.getDateAndTimeStart());
		rec.addField(activityHistorical.getDateAndTimeFinish());
		rec.addField("");
		rec.addField("");
		// Booleans are written as 1 or 0.
		rec.addField(activityHistorical.isChangeStatusToReturnedFromField() ? 1 : 0);
		rec.addField(activityHistorical.isTaskUsingInternalId() ? 1 : 0);
		rec.addField(activityHistorical.getSyncCounter());
		rec.addField(activityHistorical.isRequestHistoricalApproval() ? 1 : 0);
		rec.addField(activityHistorical.getDownloadedActivityHistoricalId());
		rec.addField(activityHistorical.getMediaHistoricalCount());

        // The audio log call runs for every historical before addRecord, after all record fields
        // are already built.
        this.troublesLogService.saveLogWhenAudioFileOnActivityTaskDoesntExistsOnActivityHistorical(activityHistorical, "Audio Error: Audio file does not exists on data generation");

		addRecord(rec);
	}

	@Override
	public void generateRecordsData() {
		for (ActivityHistorical historical : activityHistoricalService
				.retrieveHistoricalsReadyToBeSent().getQueryResult()) {
			addActivityHistoricalToRecords(historical);
			activityHistoricalIdsToDelete.add(historical.getId());
		}
	}

	public List<Long> getActivityHistoricalsIdsToBeDeletedAfterSent() {
		return activityHistoricalIdsToDelete;
	}

}
