/*
 * Keeps the single ExecutionState in a static cache shared by every instance of this service and
 * updates its incomplete-work ids. getExecutionState loads the state on first use, either from the
 * stored record or, when none exists, by building and saving one from SystemParameters. Each set
 * and clear method changes the cached object and then saves it with createOrUpdate.
 * releaseExecutionState drops the cache, so the next read goes back to storage.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ExecutionStateDAO;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;

/**
 * <p>
 * A ExecutionStateService é o serviço responsável pelo cadastro de dados da classe
 * ExecutionState que deve conter apenas um registro. Essa classe serve para marcar o estado de 
 * execução e saber o último item que deve ser reaberto caso o usuário saia da aplicação sem confirmar
 * o término
 * </p> 
 */
public class ExecutionStateService extends CrudService<ExecutionState> {
	
	/**
	 * Static, so it is shared by all instances; null means the state has not been loaded yet or
	 * has been released.
	 */
	private static ExecutionState cachedState;

	public ExecutionStateService(Context context) {
		super(new ExecutionStateDAO(context));		
	}
	
	public static void releaseExecutionState(){
		cachedState = null;
	}
	
	/**
	 * Método responsável por limpar a marcação de que houve abandono ou queda da aplicação 
	 */
	public void clearIncompleteActivityInformation(){
		
		ExecutionState executionState = getExecutionState();
		
		// All six ids are set to zero, including task, activity and activity historical, which
		// clearIncompleteSectionSubgroupAndItemInformation leaves in place.
		executionState.setIncompleteItemTaskId(0);
		executionState.setIncompleteItemActivityId(0);
		executionState.setIncompleteItemSectionId(0);
		executionState.setIncompleteItemSubgroupId(0);
		executionState.setIncompleteItemId(0);
		executionState.setIncompleteActivityHistoricalId(0);
				
		
		saveExecutionState(executionState);
		
	}
	
	/**
	 * Método responsável por limpar a marcação de que houve abandono ou queda da aplicação 
	 */
	public void clearIncompleteSectionSubgroupAndItemInformation(){
		
		ExecutionState executionState = getExecutionState();
		
		SuspendedActivityAndTaskService suspendedActivityAndTaskService = 
			new SuspendedActivityAndTaskService(getContext());
		
		// The suspended entries are removed using the activity and task ids still held in the
		// state. Those two ids, and the historical id, stay set after this method; only the
		// section, subgroup and item ids are zeroed.
		suspendedActivityAndTaskService.removeIncompletedSectionItemGroupAndItem(executionState.getIncompleteItemActivityId(), executionState.getIncompleteItemTaskId());
		
		executionState.setIncompleteItemSectionId(0);
		executionState.setIncompleteItemSubgroupId(0);
		executionState.setIncompleteItemId(0);
		
		
		saveExecutionState(executionState);
		
	}
	
	/**
	 * Fills a new state from the incomplete-fill values in SystemParameters for task, activity,
	 * section, item group and item, then saves it. The activity historical id is not set here.
	 * getExecutionState calls this when no record is stored.
	 */
	public ExecutionState convertFromOldSystemParametersData(){
		
		ExecutionState executionState = new ExecutionState();
		
		SystemParametersService systemParametersService =
				getServiceProvider().getService(SystemParametersService.class);
		
		SystemParameters systemParameters = systemParametersService.getSystemParameters();
		
		executionState.setIncompleteItemTaskId(systemParameters.getTaskIncompletedFill());
		executionState.setIncompleteItemActivityId(systemParameters.getActivityIncompletedFill());
		executionState.setIncompleteItemSectionId(systemParameters.getSectionIncompletedFill());
		executionState.setIncompleteItemSubgroupId(systemParameters.getItemGroupIncompletedFill());
		executionState.setIncompleteItemId(systemParameters.getItemIncompletedFill());
		
		saveExecutionState(executionState);
		
		return executionState;
	}

	
	/**
	 * With zero stored records, the state is built from SystemParameters and saved, so later loads
	 * find one record. Otherwise the first record from retrieveAll is used and any others are
	 * ignored.
	 */
	public synchronized ExecutionState getExecutionState(){
		
		if(cachedState==null){
			if(getRecordsCount()==0){
				cachedState = convertFromOldSystemParametersData();
			}else{
				cachedState = retrieveAll().getQueryResult().get(0); 
			}		
		}		
		
		return cachedState;
	}
	
	public void saveExecutionState(ExecutionState executionState){
		createOrUpdate(executionState);
	}
	
	/**
	 * Nothing is recorded for a consultation activity task. Otherwise the section, item group,
	 * item and activity historical ids are stored, so all five arguments must be non-null in that
	 * case.
	 */
	public void setSectionItemGroupAndItemAsIncomplete(
			ActivityTask activityTask, Section section, ItemGroup itemGroup, Item item, ActivityHistorical activityHistorical){
		
		if(!activityTask.isConsultation()){
			
			ExecutionState executionState = getExecutionState();
			
			executionState.setIncompleteItemSectionId(section.getId());
			executionState.setIncompleteItemSubgroupId(itemGroup.getId());
			executionState.setIncompleteItemId(item.getId());
			executionState.setIncompleteActivityHistoricalId(activityHistorical.getId());
			
			saveExecutionState(executionState);
		}
	}
	
	/**
	 * Skipped for consultation activity tasks, like the section-level method. Otherwise it stores
	 * the task, activity task and historical ids and leaves the section-level ids as they were.
	 */
	public void setTaskAndActivityAsIncomplete(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical){	
	
		if(!activityTask.isConsultation()){
				
			ExecutionState executionState = getExecutionState();
			
			executionState.setIncompleteItemTaskId(task.getId());
			executionState.setIncompleteItemActivityId(activityTask.getId());
			executionState.setIncompleteActivityHistoricalId(activityHistorical.getId());
			
							
			saveExecutionState(executionState);
		}
	}
}
