/*
 * Reverses numeric adjustments previously made to custom field values, using rollback records
 * stored per activity historical, section, item and grouping-duplicate item. Each cancel method
 * fetches the relevant records through the DAO, runs doRollback on each, and then removes them.
 * The activity-task and section variants bulk-delete by key only if at least one record was found,
 * while the item variant deletes each record right after reversing it. The remaining public
 * methods pass straight through to RetroalimentationRollbackDAO.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.RetroalimentationRollbackDAO;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.RetroalimentationRollback;

import java.util.List;

public class RetroalimentationRollbackService extends CrudService<RetroalimentationRollback> {
	/**
	 * Same DAO instance handed to CrudService, kept with its concrete type for the extra query and
	 * delete methods.
	 */
	private final RetroalimentationRollbackDAO rollbackDao;
	private final CustomFieldValueService customFieldValueService;

	public RetroalimentationRollbackService(Context context) {
		super(new RetroalimentationRollbackDAO(context));
		this.rollbackDao = (RetroalimentationRollbackDAO) getDAO();
		customFieldValueService = new CustomFieldValueService(getContext());
	}

	/**
	 * Returns false for a null or empty list, which callers use to skip the bulk delete; when
	 * deleteAfterRollback is set, each record is removed right after its own rollback.
	 */
	private boolean executeRollbackList(List<RetroalimentationRollback> rollbackList, 
			boolean deleteAfterRollback) {
		if (rollbackList == null || rollbackList.size() <= 0) {
			return false;
		}
		for (RetroalimentationRollback rollback : rollbackList) {
			doRollback(rollback);
			if (deleteAfterRollback) {
				delete(rollback);
			}
		}
		return true;
	}

	public void deleteByActivityHistorical(long activityHistoricalId) {
		rollbackDao.deleteByActivityHistorical(activityHistoricalId);
	}

	public void deleteByActivityHistoricalAndSection(long activityHistoricalId, long sectionId) {
		rollbackDao.deleteByActivityHistoricalAndSection(activityHistoricalId, sectionId);
	}

	/**
	 * Looks up the value by record id and custom field id, and does nothing when no value exists.
	 * Both the stored internal value and the record's section value must parse as int, or
	 * NumberFormatException propagates before anything is written.
	 */
	public void doRollback(RetroalimentationRollback rollback) {
		CustomFieldValue customFieldValue = customFieldValueService.retrieveByRecordIdAndCustomFieldId(
				rollback.getRecordId(), rollback.getCustomFieldId())
				.getFirstElementFromQueryResult();
		if (customFieldValue != null) {
			int currentFieldValueNumber = Integer.parseInt(customFieldValue.getInternalValue());
			int sectionFieldValue = Integer.parseInt(rollback.getSectionFieldValue());
			int newValue = 0;
			// Only the exact text increase adds; any other operator subtracts, e.g. current 10 and
			// section value 3 give 13 with increase and 7 otherwise. The result is stored as both
			// the internal and the external value.
			if (rollback.getReverseOperator().equals("increase")) {
				newValue = currentFieldValueNumber + sectionFieldValue;
			} else {
				newValue = currentFieldValueNumber - sectionFieldValue;
			}

			customFieldValue.setInternalValue(String.valueOf(newValue));
			customFieldValue.setExternalValue(String.valueOf(newValue));
			customFieldValueService.update(customFieldValue);
		}
	}

	/**
	 * Reverses every record of the activity historical, then deletes them all in one call.
	 */
	public void doRollbackOnCancelActivityTask(long activityHistoricalId) {
		DataResult<RetroalimentationRollback> rollbackList =
				retrieveByActivityHistorical(activityHistoricalId);
		if (executeRollbackList(rollbackList.getQueryResult(), false)) {
			deleteByActivityHistorical(activityHistoricalId);
		}
	}

	/**
	 * Each record is deleted right after its own rollback, so no bulk delete follows.
	 */
	public void doRollbackOnCancelItem(long itemId, long groupingDuplicateItemId,
			long sectionId, long activityHistoricalId) {
		DataResult<RetroalimentationRollback> rollbackList =
				retrieveByActivityHistoricalSectionItemAndGroupingDuplicatedItem(itemId,
						groupingDuplicateItemId, sectionId, activityHistoricalId);
		executeRollbackList(rollbackList.getQueryResult(), true);
	}

	public void doRollbackOnCancelSection(long activityHistoricalId, long sectionId) {
		DataResult<RetroalimentationRollback> rollbackList =
				retrieveByActivityHistoricalAndSection(activityHistoricalId, sectionId);
		if (executeRollbackList(rollbackList.getQueryResult(), false)) {
			deleteByActivityHistoricalAndSection(activityHistoricalId, sectionId);
		}
	}

	public DataResult<RetroalimentationRollback> retrieveByActivityHistorical(long activityHistoricalId) {
		return rollbackDao.retrieveByActivityHistorical(activityHistoricalId);
	}

	public DataResult<RetroalimentationRollback> retrieveByActivityHistoricalAndSection(long activityHistoricalId, long sectionId) {
		return rollbackDao.retrieveByActivityHistoricalAndSection(activityHistoricalId, sectionId);
	}

	public DataResult<RetroalimentationRollback> retrieveByActivityHistoricalSectionItemAndGroupingDuplicatedItem(long activityHistoricalId, long sectionId, long itemId, long groupingDuplicateItemId) {
		return rollbackDao.retrieveByActivityHistoricalSectionItemAndGroupingDuplicatedItem(activityHistoricalId, sectionId, itemId, groupingDuplicateItemId);
	}
}
