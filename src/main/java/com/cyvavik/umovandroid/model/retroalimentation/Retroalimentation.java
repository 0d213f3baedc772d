/*
 * Describes one Retroalimentation rule: the entity and id it targets, when it runs (an int
 * moment), where it runs (a module string), the Operation to apply and the list of field mappings.
 * Callers use the predicates to decide whether and when to run it on this device.
 */
package com.cyvavik.umovandroid.model.retroalimentation;

import android.text.TextUtils;

import java.util.List;

public class Retroalimentation {
	public static final String EXECUTION_MODULE_MOBILE = "mobile";
	public static final String EXECUTION_MODULE_WATCHER = "watcher";
	public static final String EXECUTION_MODULE_BOTH = "both";	
	
	private static final String ENTITY_CUSTOM_ENTITY_ENTRY = "customEntityEntry";	
	public static final int EXECUTION_MOMENT_ON_FINALIZE_ACTIVITY_TASK = 1;
	public static final int EXECUTION_MOMENT_ON_FINALIZE_ITEM = 2;	
	private String entity;
	private long entityId;
	private int executionMoment;
	private String executionModule;
	private Operation operation;
	private List<RetroalimentationFields> retroalimentationFields;
	
	public String getEntity() {
		return entity;
	}
	
	public long getEntityId() {
		return entityId;
	}
	
	public String getExecutionModule() {
		return executionModule;
	}

	public int getExecutionMoment() {
		return executionMoment;
	}

	public Operation getOperation() {
		return operation;
	}

	public List<RetroalimentationFields> getRetroalimentationFields() {
		return retroalimentationFields;
	}
	
	/**
	 * Calls entity.equals, so an entity that was never set throws NullPointerException; this check
	 * is case-sensitive, unlike the module check below.
	 */
	public boolean isEntityCustomEntityEntry() {
		return entity.equals(ENTITY_CUSTOM_ENTITY_ENTRY);
	}

	public boolean isExecutionMomentOnFinalizeActivityTask() {
		return executionMoment == EXECUTION_MOMENT_ON_FINALIZE_ACTIVITY_TASK;
	}
	
	/**
	 * Treats a null or empty module as mobile, so rules without a module run here. Otherwise it
	 * matches "mobile" or "both" ignoring case, so "BOTH" returns true and "watcher" returns
	 * false.
	 */
	public boolean mustExecuteOnMobile() {
		return TextUtils.isEmpty(getExecutionModule())
				|| getExecutionModule().equalsIgnoreCase(EXECUTION_MODULE_MOBILE) 
				|| getExecutionModule().equalsIgnoreCase(EXECUTION_MODULE_BOTH);		
	}

	public void setEntity(String entity) {		
		this.entity = entity;
	}

	public void setEntityId(long entityId) {
		this.entityId = entityId;
	}

	public void setExecutionModule(String executionModule) {
		this.executionModule = executionModule;
	}
	
	public void setExecutionMoment(int executionMoment) {
		this.executionMoment = executionMoment;
	}
	
	public void setOperation(Operation operation) {
		this.operation = operation;
	}
	
	public void setRetroalimentationFields(List<RetroalimentationFields> retroalimentationFields) {
		this.retroalimentationFields = retroalimentationFields;
	}
}
