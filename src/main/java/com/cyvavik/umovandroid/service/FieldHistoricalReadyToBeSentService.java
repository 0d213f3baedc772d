/*
 * Service for field history records waiting to be sent, reached through
 * FieldHistoricalReadyToBeSentDAO. Most methods pass their arguments unchanged to the DAO. Two of
 * them do work of their own: one reduces a query result to a single record or null, and one
 * reshapes a section's records into nested maps through FieldHistoricalService.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.FieldHistoricalReadyToBeSentDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.ItemIdAndGroupingDuplicatedItem;

import java.util.List;
import java.util.Map;

public class FieldHistoricalReadyToBeSentService extends CrudService<FieldHistorical>{
	
	private FieldHistoricalReadyToBeSentDAO readyToBeSentDao;

	public FieldHistoricalReadyToBeSentService(Context context) {
		super(new FieldHistoricalReadyToBeSentDAO(context));
		// Typed reference to the DAO passed to the superclass, needed for the DAO-specific queries
		// below.
		readyToBeSentDao=(FieldHistoricalReadyToBeSentDAO)getDAO();
	}
	
	public DataResult<FieldHistorical> deleteByActivityHistorical(
			long activityHistoricalId) {
		return readyToBeSentDao.deleteByActivityHistorical(activityHistoricalId);
	}
	
	public DataResult<FieldHistorical> deleteSentHistoricals(List<Long> ids) {
		return readyToBeSentDao.deleteSentHistoricals(ids);
	}
	
	public List<ItemIdAndGroupingDuplicatedItem> getDistinctByItemIdAndGroupingDuplicatedId(
			long activityHistoricalId, long sectionId) {
		return readyToBeSentDao.getDistinctByItemIdAndGroupingDuplicatedId(activityHistoricalId, sectionId);
	}

	/**
	 * Returns the first matching record, or null when the query finds none; any further matches
	 * are ignored.
	 */
	public FieldHistorical retrieveCompletedFieldHistoricalReadyToBeSentBySectionIdAndItemIdAndFieldId(
			long itemId, long sectionId, long fieldId,
			long groupingDuplicatedId) {
		DataResult<FieldHistorical> result = readyToBeSentDao.retrieveCompletedFieldHistoricalReadyToBeSentBySectionIdAndItemIdAndFieldId(itemId,sectionId,fieldId,groupingDuplicatedId);
		List<FieldHistorical> revisedFieldHistoricals = result.getQueryResult();
		if(revisedFieldHistoricals.isEmpty())return null;
		return revisedFieldHistoricals.get(0);
	}
	
	public Map<String, Map<Long, FieldHistorical>> retrieveCompletedFieldHistoricals(
			long activityHistoricalId, long sectionId) {
		
		// Loads the records of this section for the given activity historical. The shape of the
		// nested map, keyed first by string and then by long, is decided by
		// FieldHistoricalService.mountStructureOfHistoricals.
		DataResult<FieldHistorical> result = readyToBeSentDao.retrieveFieldHistoricalsByActivityHistoricalAndSection(activityHistoricalId, sectionId);
		List<FieldHistorical> completedFieldHistoricals = result.getQueryResult();
		return FieldHistoricalService.mountStructureOfHistoricals(sectionId, completedFieldHistoricals);
		
	}
	
	public DataResult<FieldHistorical> retrieveFieldHistoricalsReadyToBeSent(
			FieldHistorical fieldHistorical) {
		return readyToBeSentDao.retrieveFieldHistoricalsReadyToBeSent(fieldHistorical);
	}
	
	
	
	public DataResult<FieldHistorical> retrieveFieldHistoricalsToShowOnConference(
			long sectionId, long fieldId, long itemId,
			long groupingDuplicatedItemId) {
		return readyToBeSentDao.retrieveFieldHistoricalsToShowOnConference(sectionId, fieldId, itemId, groupingDuplicatedItemId);
	}

	public boolean thereAreFieldHistoricalsReadyToBeSent(
			long activityHistoricalId) {
		return readyToBeSentDao.thereAreFieldHistoricalsReadyToBeSent(activityHistoricalId);
	}
	
	

	
	
	

}
