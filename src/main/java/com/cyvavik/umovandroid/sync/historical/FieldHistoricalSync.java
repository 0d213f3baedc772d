/*
 * Serializes every field historical that is ready to be sent into the shared sync output, one
 * HistoricalRecord each, and lists their ids for later deletion. generateRecordsData pages through
 * the service, passing the last item of each page to fetch the next, and stops at the first empty
 * page. The system parameters, loaded once in the constructor, supply the value sent for media
 * answers.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FieldHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.ArrayList;
import java.util.List;

public class FieldHistoricalSync extends EntityHistoricalDataGenerator {

	private FieldHistoricalReadyToBeSentService fieldHistoricalService;
	private SystemParameters systemParameters;
	private List<Long> fieldHistoricalIdsToDelete;

	public FieldHistoricalSync(StringBuilder syncOutput, Context context) {
		super("HISTORICOPESQUISAITEM", syncOutput);
		fieldHistoricalService = new FieldHistoricalReadyToBeSentService(
				context);
		systemParameters  = new SystemParametersService(context).getSystemParameters();
		fieldHistoricalIdsToDelete = new ArrayList<Long>();
	}

	/**
	 * Media answers send the URL from the system parameters instead of their stored value; every
	 * other answer sends its own getValue.
	 */
	private String getValue(FieldHistorical fieldHistorical){
		if(fieldHistorical.isMediaAnswer()){
			return systemParameters.getUrlEmptyMedia();
		}
		else{
			return fieldHistorical.getValue();
		}
	}

	public void addFieldHistoricalToRecords(FieldHistorical fieldHistorical) {
		HistoricalRecord rec = new HistoricalRecord();
		
		rec.addField(fieldHistorical.getId());
		rec.addField(fieldHistorical.getActivityHistoricalId());
		rec.addField(fieldHistorical.getSectionId());
		rec.addField(fieldHistorical.getFieldId());
		rec.addField(fieldHistorical.getItemId());
		rec.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(getValue(fieldHistorical));
		rec.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(fieldHistorical.getExternalValue());
		rec.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(fieldHistorical.getMediaIdentifier());
		rec.addField(fieldHistorical.isMustSaveHistorical() ? 1 : 0);
		// The JSON value uses the JSON-specific escaping variant, unlike the text fields above.
		rec.addFieldWithEscapeOfProtocolCharactersAndUrlEncodeForJson(fieldHistorical.getJsonValue());
		rec.addField(fieldHistorical.getSyncCounter());
		// The last field depends on the section. Sections that allow repeated executions of the
		// same item send the duplicate grouping, and all others send the insert-or-update time.
		if (fieldHistorical.isSectionAllowsMultipleSameItemExecutions()){
			rec.addField(fieldHistorical.getGroupingDuplicateItem());
		}else{
			rec.addField(fieldHistorical.getDateTimeOnInsertOrUpdateItem());
		}
		addRecord(rec);
	}

	@Override
	public void generateRecordsData() {
		// A new, empty FieldHistorical is the starting marker for the first page.
		FieldHistorical lastItemProcessed = new FieldHistorical();
		List<FieldHistorical> result = fieldHistoricalService.retrieveFieldHistoricalsReadyToBeSent(lastItemProcessed).getQueryResult();
		while(!result.isEmpty()){
			for (FieldHistorical fieldHistorical : result) {
				addFieldHistoricalToRecords(fieldHistorical);
				fieldHistoricalIdsToDelete.add(fieldHistorical.getId());
			}
			lastItemProcessed = result.get(result.size()-1);
			result = fieldHistoricalService.retrieveFieldHistoricalsReadyToBeSent(lastItemProcessed).getQueryResult();
		}
	}

	public List<Long> getFieldHistoricalsIdsToBeDeletedAfterSent() {
		return fieldHistoricalIdsToDelete;
	}

}
