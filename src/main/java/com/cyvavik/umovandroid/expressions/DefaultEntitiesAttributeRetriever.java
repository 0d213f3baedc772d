/*
 * Base for retrievers of attributes on default entities such as agents, tasks, locations and
 * items. It gathers the context, task execution manager, system parameters and custom field
 * services once at construction and exposes them to subclasses, which name their entity kind
 * through getCustomFieldEntityType; getCustomFields uses that kind to load the matching custom
 * field definitions.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.Hashtable;
import java.util.List;

public abstract class DefaultEntitiesAttributeRetriever {

	private Context context;
	private TaskExecutionManager taskExecutionManager;
	private SystemParameters systemParameters;
	private CustomFieldService customFieldService;
	private CustomFieldValueService customFieldValueService;
	
	/**
	 * System parameters are fetched once here, and getSystemParameters returns that same object
	 * afterwards.
	 */
	public DefaultEntitiesAttributeRetriever(Context context, TaskExecutionManager taskExecutionManager) {
		this.context = context;
		this.taskExecutionManager = taskExecutionManager;
		this.systemParameters = new SystemParametersService(this.context).getSystemParameters();
		this.customFieldService = new CustomFieldService(this.context);
		this.customFieldValueService = new CustomFieldValueService(this.context);
	}
	
	public Context getContext() {
		return context;
	}
	
	public CustomFieldValueService getCustomFieldValueService() {
		return customFieldValueService;
	}
	
	/**
	 * Chooses which custom field query getCustomFields runs; a kind not listed in its switch
	 * yields an empty table.
	 */
	public abstract CustomFieldEntityType getCustomFieldEntityType();
	
	/**
	 * Keys are each field's central id as a string, so central ids 7 and 9 give keys "7" and "9";
	 * fields sharing a central id keep only the last one listed. A null query result gives an
	 * empty table.
	 */
	public Hashtable getCustomFields() {
		List<CustomField> customFieldList = null;
		Hashtable customFields = new Hashtable();
		
		switch (getCustomFieldEntityType()) {
		case PERSON:
			customFieldList = this.customFieldService.retrieveAgentCustomFields().getQueryResult();
			break;
		case TASK:
			customFieldList = this.customFieldService.retrieveTaskCustomFields().getQueryResult();
			break;
		case LOCATION:
			customFieldList = this.customFieldService.retrieveLocalCustomFields().getQueryResult();
			break;
		case ITEM:
			customFieldList = this.customFieldService.retrieveItemCustomFields().getQueryResult();
			break;
		case TASK_ITEM:
			customFieldList = this.customFieldService.retrieveTaskItemCustomFields().getQueryResult();
			break;
		case LOCATION_ITEM:
			customFieldList = this.customFieldService.retrieveLocationItemCustomFields().getQueryResult();
			break;			
		} 
		
		if (customFieldList != null) {
			for (CustomField cf : customFieldList) {
				customFields.put(String.valueOf(cf.getCentralId()), cf);
			}
		}
		return customFields;
	}
	
	public SystemParameters getSystemParameters() {
		return systemParameters;
	} 
	
	public TaskExecutionManager getTaskExecutionManager() {
		return taskExecutionManager;
	}
	
}
