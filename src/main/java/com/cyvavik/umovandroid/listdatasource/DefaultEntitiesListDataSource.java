/*
 * Abstract base that lists the stored values of one custom field for one record. The custom field
 * id comes from the first argument and the record id from the subclass's getRecordId. getData
 * loads the field, fetches its values for that record and splits them into parallel identifier and
 * value vectors inside a ListableObject. Subclasses only decide which record is meant.
 */
package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityListContent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;

import java.util.Iterator;
import java.util.Vector;

public abstract class DefaultEntitiesListDataSource extends ListDataSource {
		
	private Context context;
	private TaskExecutionManager taskExecutionManager;
	private CustomFieldService customFieldService;
	private CustomFieldValueService customFieldValueService;
	
	/**
	 * @param context
	 * @param taskExecutionManager
	 */
	public DefaultEntitiesListDataSource(Context context,
			TaskExecutionManager taskExecutionManager) {
		super();
		this.context = context;
		this.taskExecutionManager = taskExecutionManager;
		this.customFieldService = new CustomFieldService(this.context);
		this.customFieldValueService = new CustomFieldValueService(this.context);
	}

	/**
	 * @return context
	 */
	public Context getContext() {
		return context;
	}
	
	/**
	 * @return the recordId
	 */
	protected abstract long getRecordId();
	
	/**
	 * 
	 * @return the customFieldId
	 */
	protected String getCustomFieldId() {
		// getData parses this String with Long.valueOf, so it must hold a number.
		return (String) this.getArgs().elementAt(0);
	}
	
	/**
	 * Returns the information of the field information executed on the script execution
	 * It will get the entity ID from getRecordId() method
	 * @return
	 */
	@Override
	public ActivityListContent getData() {
		//Getting the customField specified
		CustomField  customField = this.customFieldService.retrieveByCentralId(Long.valueOf(this.getCustomFieldId()));
		ActivityListContent result;
		
		// An unknown field id yields content wrapping null rather than an empty list, and
		// getRecordId is never called.
		if (customField == null) {
			return new ActivityListContent(null);
		}
		
		//Getting the recordId
		long recordId = this.getRecordId();
		
		//Getting the CustomFieldValues for the recordId and customFieldId informed
		DataResult<CustomFieldValue> queryResult = this.customFieldValueService.retrieveByRecordIdAndCustomFieldId(recordId, customField.getCentralId());
		
		// Both vectors are sized to the number of values and filled in the same loop, so index i
		// in each describes the same value; values ("A", "Alpha") and ("B", "Beta") give
		// identifiers [A, B] and values [Alpha, Beta].
		Vector<String> identifiersList = new Vector<String>(queryResult.getQueryResult().size());
		Vector<String> valuesList = new Vector<String>(queryResult.getQueryResult().size());
		
		//Populating the data of returned Values
		for (Iterator<CustomFieldValue> iterator = queryResult.getQueryResult()
				.iterator(); iterator.hasNext();) {
			CustomFieldValue customFieldValue = iterator
					.next();
			
			identifiersList.add(customFieldValue.getInternalValue());
			valuesList.add(customFieldValue.getExternalValue());
		
		}
		
		ListableObject listableObj = new ListableObject();
		listableObj.setListIdentifiers(identifiersList);
		listableObj.setListValues(valuesList);
		
		
		result = new ActivityListContent(listableObj);
		
		return result;
		
	}

	/**
	 * @return the taskExecutionManager
	 */
	public TaskExecutionManager getTaskExecutionManager() {
		return taskExecutionManager;
	}
	
	@Override
	public long getCustomEntityId() {
		// Always 0, since this source reads custom field values rather than custom entity entries.
		return 0;
	}
	
}
